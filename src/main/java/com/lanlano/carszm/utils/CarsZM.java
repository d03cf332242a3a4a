/*
 * Static helpers used across the app. They store a device identifier and cached listing data in
 * the default SharedPreferences, build intents for links, dialling, texting and e-mail, and format
 * durations and dates. They also turn server JSON into Listing, Inquiry, Offer and Account models,
 * and run confirmation-driven server actions on listings, inquiries and offers. Most server
 * actions chain an optional AlertDialog confirmation, a non-cancelable ProgressDialog, an
 * InternetCheck and then an Api object, whose response callback is passed at construction before
 * the endpoint method is called. Most of them end with one TaskCompletionListener call. Persistent
 * state lives outside the class, in SharedPreferences, CarsZMDatabase and an image file under the
 * app's external images folder, all reached through the constants declared here.
 */
package com.lanlano.carszm.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanlano.carszm.ActivityBoostListing;
import com.lanlano.carszm.ActivityEditListing;
import com.lanlano.carszm.ActivityViewListing;
import com.lanlano.carszm.R;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Inquiry;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.models.ListingSectionDetails;
import com.lanlano.carszm.models.Location;
import com.lanlano.carszm.models.Offer;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.tasks.SaveImageTask;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarsZM {
    /**
     * Keys naming the reference-data sets the app works with (currencies, makes, models, body
     * types, locations and so on). Code elsewhere looks data up by these strings, so changing a
     * value breaks that lookup.
     */
    public static final String DATA_CURRENCIES = "currencies";
    public static final String DATA_CAR_MAKES = "car_makes";
    public static final String DATA_CAR_MODELS = "car_models";
    public static final String DATA_CAR_MAKE_MODELS = "car_make_models";
    public static final String DATA_CAR_BODY_TYPES = "car_body_types";
    public static final String DATA_CAR_FUEL_TYPES = "car_fuel_types";
    public static final String DATA_STEERING = "steering";
    public static final String DATA_TRANSMISSIONS = "transmissions";
    public static final String DATA_WHEEL_DRIVES = "wheel_drives";
    public static final String DATA_CAR_COLORS = "car_colors";
    public static final String DATA_CAR_EXTRA_FEATURES = "car_extra_features";
    public static final String DATA_LOCATION_CITIES = "location_cities";
    public static final String DATA_LOCATION_PROVINCES = "location_provinces";
    public static final String DATA_BY_WHICH_LOCATION = "by_which_location";

    /**
     * Pattern matching the "yyyy-MM-dd HH:mm:ss" strings that the parsing helpers below also
     * expect. A single shared SimpleDateFormat instance holds mutable parse state.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Short day/month/year pattern for showing dates, e.g. a date in March 2021 on the 5th renders
     * as "05/03/2021".
     */
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * These two strings do double duty: openLegalDialog compares its argument against them to pick
     * a document, and uses the matched one as the dialog title.
     */
    public static final String PRIVACY_POLICY = "Privacy Policy";
    public static final String TERMS_CONDITIONS = "Terms & Conditions";
    /**
     * Pages loaded into the WebView by openLegalDialog, each chosen by the matching title constant
     * above.
     */
    public static final String URL_PRIVACY_POLICY = "http://motors.example/legal/privacy_policy.html";
    public static final String URL_TERMS_CONDITIONS = "http://motors.example/legal/terms_and_conditions.html";
    /**
     * Fixed profile and support contact targets, meant to be handed to openLink, callNumber or
     * sendEmail.
     */
    public static final String URL_SOCIAL_FACEBOOK = "https://facebook.com/ExampleMotors";
    public static final String URL_SOCIAL_TWITTER = "https://twitter.com/ExampleMotors";
    public static final String URL_SOCIAL_INSTAGRAM = "https://instagram.com/examplemotors";
    public static final String SUPPORT_MOBILE_NUMBER = "+260000000000";
    public static final String SUPPORT_EMAIL = "support@motors.example";
    /**
     * Keys for search criteria. The range keys pair a lower and an upper value under one name.
     */
    public static final String DATA_KEYWORD = "keyword";
    public static final String DATA_PRICE_RANGE = "price_range";
    public static final String DATA_YEAR_RANGE = "year_range";
    public static final String DATA_MILEAGE_RANGE = "mileage_range";
    /**
     * Store page address embedded in the text produced by shareListing. The iOS counterpart is not
     * used anywhere in this class.
     */
    public static final String APP_LINK_ANDROID = "https://play.google.com/store/apps/details?id=com.lanlano.carszm";
    public static final String APP_LINK_IOS = "https://apps.apple.com/app/idYOUR_APP_STORE_ID";
    /**
     * Fallback used by shareListing when a listing carries no currency code. It must exist in the
     * local currency arrays or the database for the symbol lookup there to succeed.
     */
    public static final String DEFAULT_CURRENCY_CODE = "ZMW";

    /**
     * Callback through which asynchronous helpers report a single boolean outcome. In each helper
     * below, every branch shown (server success, server failure, JSON error, no connection) makes
     * exactly one call.
     */
    public interface TaskCompletionListener{
        void OnTaskComplete(boolean isComplete);
    }

    /**
     * True only when a non-null identifier has been stored under PREF_UUID. Use it before getUUID
     * to avoid handling a null result.
     */
    public static boolean hasUUID(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_UUID, null) != null;
    }

    /**
     * Returns the stored identifier, or null if setNewUUID has never succeeded on this install.
     */
    public static String getUUID(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_UUID, null);
    }

    /**
     * SharedPreferences key shared by the three identifier helpers around it.
     */
    public static final String PREF_UUID = "uuid";
    /**
     * Overwrites any previous identifier. commit() writes synchronously and returns whether the
     * write reached storage, so the result can be checked immediately.
     */
    public static boolean setNewUUID(Context context, String uuid){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.edit().putString(PREF_UUID, uuid).commit();
    }

    /**
     * Reads a flag defaulting to false, so a fresh install reports that the dialog has not been
     * seen until some other code stores true under this key.
     */
    public static boolean hasViewedBoostDialog(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_HAS_VIEWED_BOOST_DIALOG, false);
    }

    public static final String PREF_HAS_VIEWED_BOOST_DIALOG = "has_viewed_boost_dialog";

    public static String APP_OS = "Android";

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it. The string is passed to
     * Uri.parse unchanged, so it must already be a complete URI.
     */
    public static void openLink(Context context, String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * ACTION_DIAL opens the dialler with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    public static void callNumber(Context context, String number){
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        context.startActivity(callIntent);
    }

    /**
     * Opens a messaging app addressed to the number through an smsto: URI. The "sms_body" extra
     * pre-fills the text only when a message is given; passing null opens an empty draft.
     */
    public static void smsNumber(Context context, String number, String message){
        Uri smsUri = Uri.parse("smsto:" + number);
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);
        if(message != null){
            smsIntent.putExtra("sms_body", message);
        }
        context.startActivity(smsIntent);
    }

    /**
     * Builds a send intent with the address and subject pre-filled. It first asks the
     * PackageManager whether any activity can take it and shows a toast instead of launching when
     * none can, since starting an unresolvable intent throws.
     */
    public static void sendEmail(Context context, String subject, String address){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("message/rfc822");

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity will resolve against.
        List<ResolveInfo> appsList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (appsList.size() > 0){
            context.startActivity(intent);
        }else{
            Toast.makeText(context, "No app to handle the Report. Please install an email client.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one of the two legal pages in a WebView inside a dialog. The argument must be non-null
     * and equal to PRIVACY_POLICY or TERMS_CONDITIONS. Any other value leaves the title empty and
     * loads no page, so the dialog opens blank.
     */
    public static void openLegalDialog(Context context, String whichLegalDocument){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_webview, null);
        WebView webView = view.findViewById(R.id.webView);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Stays empty unless one of the two checks below matches, which decides both the title and
        // which URL loads.
        String title = "";
        if(whichLegalDocument.equals(PRIVACY_POLICY)){
            title = PRIVACY_POLICY;
            webView.loadUrl(URL_PRIVACY_POLICY);
        }
        if(whichLegalDocument.equals(TERMS_CONDITIONS)){
            title = TERMS_CONDITIONS;
            webView.loadUrl(URL_TERMS_CONDITIONS);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setView(view)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Offers three ways to reach a contact through a list dialog. The list order of options fixes
     * the index each choice receives in the click handler.
     */
    public static void openContactAccountDialog(Context context, String contactPersonName, String number){
        String[] options = new String[]{"Call", "Message", "WhatsApp"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Contact " + contactPersonName);
        // which is the tapped row's index in options: 0 dials, 1 opens an empty SMS draft, 2 opens
        // a chat link.
        builder.setItems(options, (dialogInterface, which) -> {
            dialogInterface.dismiss();
            if(which == 0){
                callNumber(context, number);
            }
            if(which == 1){
                smsNumber(context, number, null);
            }
            if(which == 2){
                // Every "+" is removed because the link expects digits only, e.g. "+1234" becomes
                // "1234" before it is appended to the link prefix.
                String link = "https://wa.me/" + number.replaceAll("\\+", "");
                openLink(context, link);
            }

        });
        builder.create().show();
    }

    /**
     * Multiplies by the screen density factor and truncates toward zero, e.g. 16dp at density 2.0
     * gives 32px, while 3dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int dpToPx(Context context, int dp){
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, in which case the method returns 0 rather than failing.
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 when the device reports a permanent menu key or when the navigation_bar_height
     * resource is missing. Otherwise it returns that resource's size in pixels.
     */
    public static int getNavigationBarHeight(Context context){
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id>0 && !hasMenuKey) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    // Method to give hours, minutes and seconds
    public static String milliSecondsToTimer(long milliseconds){
        // Worked example: 3,725,000 ms gives 1 hour, remainder 125,000 ms; that is 2 minutes and 5
        // seconds, so the result is "1:02:05". With 65,000 ms the hour part is 0 and the result is
        // "01:05".
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";
        String hoursString = "";

        // Convert total duration into time
        long hours = milliseconds / (1000 * 60 * 60);
        // The remainder after whole hours is below 3,600,000, so casting it to int before dividing
        // cannot overflow. Hours stay a long and are not zero-padded.
        int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }

        if(minutes < 10){
            minutesString = "0" + minutes;
        }else{
            minutesString = "" + minutes;
        }
        hoursString = hours + "";

        // return timer string
        if(hours > 0){
            // The hours field appears only when non-zero, so results switch between "MM:SS" and
            // "H:MM:SS" forms.
            finalTimerString = hoursString + ":" + minutesString + ":" + secondsString;
        }else{
            finalTimerString = minutesString + ":" + secondsString;
        }
        return finalTimerString;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, read as GMT+2, into a relative label. Under a day
     * it gives "N unit(s) ago". From a day up to the start of the current year it gives a
     * weekday-and-time form. For anything older than January 1st it gives a full date with year.
     */
    public static String getAsTimeElapsed(String dateTime){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String date = "";
        String now = "";

        date = dateTime;
        // Midnight on January 1st of the current year. The time since then becomes the cutoff for
        // switching to the long date format.
        now = year + "-01-01 00:00:00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both strings are interpreted as GMT+2 wall-clock times, while nowTime comes from the
        // device clock in UTC epoch terms, so the differences below are real elapsed seconds.
        format.setTimeZone(TimeZone.getTimeZone("GMT+2"));
        format1.setTimeZone(TimeZone.getTimeZone("GMT+2"));


        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(date);
            date2 = format1.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Every quantity below is in whole seconds, matching the period lengths in the map.
        long nowTime = Calendar.getInstance().getTime().getTime() / 1000;
        long startOfYear = date2.getTime() / 1000;

        long theTime = date1.getTime() / 1000;
        long timeElapsed = nowTime - theTime;
        // Seconds elapsed since the start of this year. A timestamp older than that fails the
        // timeElapsed > interval test and gets the long format.
        long interval = nowTime - startOfYear;

        // Period lengths in seconds, largest first
        Map<String, Long> periods = new LinkedHashMap<String, Long>(){{
            put("year",     31536000L);
            put("month",    2592000L);
            put("week",     604800L);
            put("day",      86400L);
            put("hr",       3600L);
            put("min",      60L);
            put("sec",      1L);
        }};

        // Walks periods largest-first and acts on the first one the elapsed time reaches. Only the
        // count branch uses which period matched. E.g. 7,200 s skips year, month, week and day,
        // then matches hr and returns "2 hrs ago".
        for (Map.Entry<String, Long> entry : periods.entrySet()) {
            String period = entry.getKey();
            Long seconds = entry.getValue();
            if (timeElapsed < seconds) continue;
            // Checked before the day test, so an entry from last year is formatted with its year
            // even if it is only a few days old.
            if(timeElapsed > interval){
                return new SimpleDateFormat("dd MMM yyyy 'at' HH:mm").format(date1);
            }else if(timeElapsed >= 86400L){
                return new SimpleDateFormat("EEE dd MMM 'at' HH:mm").format(date1);
            }else{
                // Integer division of the elapsed seconds by the matched period's length. The
                // plural "s" is added only when the count exceeds 1, e.g. 60 s gives "1 min ago"
                // and 150 s gives "2 mins ago".
                int count = (int) Math.floor(timeElapsed / seconds);
                return count + " " + period + (count > 1 ? "s" : "") + " ago";
            }
        }
        // Reached only when no period matched, meaning the elapsed time is under one second or
        // negative (a timestamp in the future).
        return null;
    }

    /**
     * Groups history entries by day for section headers. Elapsed time is measured from midnight
     * (GMT+2) of the entry's date, so entries from the same calendar day share a label.
     */
    public static String getAsViewHistorySectionTitle(String dateTime){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String date = "";
        String now = "";

        date = dateTime;
        now = year + "-01-01 00:00:00";
        // Date-only pattern. parse(String) stops after the date, so a full "yyyy-MM-dd HH:mm:ss"
        // value is accepted and its time part ignored, giving midnight of that day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+2"));
        format1.setTimeZone(TimeZone.getTimeZone("GMT+2"));


        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(date);
            date2 = format1.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long nowTime = Calendar.getInstance().getTime().getTime() / 1000;
        long startOfYear = date2.getTime() / 1000;

        long theTime = date1.getTime() / 1000;
        long timeElapsed = nowTime - theTime;

        // Period lengths in seconds, largest first
        Map<String, Long> periods = new LinkedHashMap<String, Long>(){{
            put("year",     31536000L);
            put("month",    2592000L);
            put("week",     604800L);
            put("day",      86400L);
            put("hr",       3600L);
            put("min",      60L);
            put("sec",      1L);
        }};

        // More than 604,800 s (a week) since that midnight gives an absolute date such as "05 Apr
        // 2021".
        if(timeElapsed > periods.get("week")){
            return new SimpleDateFormat("dd MMM yyyy").format(date1);
        }
        // More than two days but at most a week gives the short weekday name, e.g. "Tue".
        if(timeElapsed > (periods.get("day") * 2)){
            return new SimpleDateFormat("E").format(date1);
        }
        // Between one and two days since that midnight means the entry's date was yesterday, e.g.
        // a date whose midnight was 30 hours ago.
        if(timeElapsed > periods.get("day")){
            return "Yesterday";
        }
        // Anything within 24 hours of that midnight, including negative values from future dates,
        // counts as today.
        return "Today";
    }

    /**
     * Deletes depth-first. Children go before their directory because File.delete cannot remove a
     * non-empty directory. A path that does not exist is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            // Its boolean result is not checked, so a file that cannot be deleted is left in place
            // silently.
            fileOrDirectory.delete();
        }
    }

    //App Data Storage and Retrieval
    public static boolean hasSavedListingSectionDetailsArray(Context context){
        // Presence test only: true whenever the key holds any string, even one that would later
        // fail to parse.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_LISTING_SECTIONS_DETAILS_ARRAY, null) != null;
    }

    /**
     * Same presence check as above, for the cached new-listings JSON.
     */
    public static boolean hasSavedNewListings(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_NEW_LISTINGS, null) != null;
    }

    /**
     * Rebuilds the cached section list from the JSON written by saveListingSectionDetailsArray.
     * Returns null when nothing is stored or when parsing throws, so callers must handle null as
     * "no cache".
     */
    public static ArrayList<ListingSectionDetails> getSavedListingSectionDetailsArray(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPreferences.getString(PREF_LISTING_SECTIONS_DETAILS_ARRAY, null);

        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic element type at runtime, so Gson builds
        // ListingSectionDetails objects instead of generic maps.
        Type type = new TypeToken<ArrayList<ListingSectionDetails>>(){}.getType();
        try {
            return gson.fromJson(json, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the string-array resource into a new, modifiable list. Callers can add or remove
     * entries without touching the resource array.
     */
    public static ArrayList<String> getListingPopularMakes(Context context){
        ArrayList<String> arrayList = new ArrayList<>();
        String[] array = context.getResources().getStringArray(R.array.popularMakesArray);
        arrayList.addAll(Arrays.asList(array));
        return arrayList;
    }

    /**
     * Same copy-into-a-new-list approach as getListingPopularMakes, for the budget resource array.
     */
    public static ArrayList<String> getListingBudget(Context context){
        ArrayList<String> arrayList = new ArrayList<>();
        String[] array = context.getResources().getStringArray(R.array.budgetArray);
        arrayList.addAll(Arrays.asList(array));
        return arrayList;
    }

    /**
     * Mirror of getSavedListingSectionDetailsArray for the cached listings, with the same null
     * results for a missing key or an unparsable value.
     */
    public static ArrayList<Listing> getSavedNewListings(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPreferences.getString(PREF_NEW_LISTINGS, null);

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Listing>>(){}.getType();
        try {
            return gson.fromJson(json, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialises the whole list with Gson under one key, replacing any earlier value. Passing null
     * clears the cache instead of storing a "null" string.
     */
    public static boolean saveListingSectionDetailsArray(Context context, ArrayList<ListingSectionDetails> listingSections){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Routing null to the remove helper keeps the rule that hasSavedListingSectionDetailsArray
        // is true only when real data is stored.
        if(listingSections != null){
            Gson gson = new Gson();
            String json = gson.toJson(listingSections);
            return sharedPreferences.edit().putString(PREF_LISTING_SECTIONS_DETAILS_ARRAY, json).commit();
        }else{
            return removeSavedListingSectionDetailsArray(context);
        }
    }

    /**
     * Same replace-or-clear rule as saveListingSectionDetailsArray, for the new-listings cache.
     * Returns the synchronous commit result.
     */
    public static boolean saveNewListings(Context context, ArrayList<Listing> newListings){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(newListings != null){
            Gson gson = new Gson();
            String json = gson.toJson(newListings);
            return sharedPreferences.edit().putString(PREF_NEW_LISTINGS, json).commit();
        }else{
            return removeSavedNewListings(context);
        }
    }

    /**
     * Removes the key so the matching has/get helpers report nothing stored. commit() returns
     * whether the removal was written.
     */
    public static boolean removeSavedListingSectionDetailsArray(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.edit().remove(PREF_LISTING_SECTIONS_DETAILS_ARRAY).commit();
    }

    /**
     * Clears the cached new listings, leaving hasSavedNewListings false afterwards.
     */
    public static boolean removeSavedNewListings(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.edit().remove(PREF_NEW_LISTINGS).commit();
    }

    /**
     * SharedPreferences keys for the cached collections. The first two are read and written by the
     * helpers above.
     */
    public final static String PREF_LISTING_SECTIONS_DETAILS_ARRAY = "listing_sections_details_array";
    public final static String PREF_NEW_LISTINGS = "new_listings";
    /**
     * Keys for other cached collections. Nothing in this class reads or writes them.
     */
    public final static String PREF_DEALS = "deals";
    public final static String PREF_RECENTLY_VIEWED = "recently_viewed";
    public final static String PREF_SAVED_SEARCHES = "saved_searches";


    //Currencies
    public static ArrayList<Currency> getLocallyStoredCurrencies(Context context){
        // Builds Currency objects from three string-array resources. The resources must list
        // names, codes and symbols in the same order and be at least as long as the names array.
        // Ids run from 1 in array order.
        ArrayList<Currency> currencies = new ArrayList<>();
        int key = 1;
        String[] currencyNamesArray = context.getResources().getStringArray(R.array.currencyNamesArray);
        String[] currencyCodesArray = context.getResources().getStringArray(R.array.currencyCodesArray);
        String[] currencySymbolsArray = context.getResources().getStringArray(R.array.currencySymbolsArray);


        // Index i picks the same currency from all three parallel arrays. A codes or symbols array
        // shorter than the names array would throw ArrayIndexOutOfBoundsException here.
        for(int i = 0; i < currencyNamesArray.length; i++){
            String currencyName = currencyNamesArray[i];
            String currencyCode = currencyCodesArray[i];
            String currencySymbol = currencySymbolsArray[i];

            Currency currency = new Currency();
            // key starts at 1, so the first currency gets id 1, the second id 2, and so on.
            // getLocallyStoredCurrency repeats this numbering.
            currency.setId(key++);
            currency.setCurrency(currencyName);
            currency.setCode(currencyCode);
            currency.setSymbol(currencySymbol);

            currencies.add(currency);
        }

        return currencies;
    }

    /**
     * Finds a single currency by code in the same resource arrays. code must be non-null because
     * equals is called on it. The first match wins.
     */
    public static Currency getLocallyStoredCurrency(Context context, String code){
        String[] currencyNamesArray = context.getResources().getStringArray(R.array.currencyNamesArray);
        String[] currencyCodesArray = context.getResources().getStringArray(R.array.currencyCodesArray);
        String[] currencySymbolsArray = context.getResources().getStringArray(R.array.currencySymbolsArray);


        for(int i = 0; i < currencyCodesArray.length; i++){
            String currencyCode = currencyCodesArray[i];
            // Comparison is case-sensitive, so "zmw" does not match "ZMW".
            if(code.equals(currencyCode)){
                String currencyName = currencyNamesArray[i];
                String currencySymbol = currencySymbolsArray[i];
                Currency currency = new Currency();
                // i + 1 reproduces the id getLocallyStoredCurrencies gives the same entry, e.g.
                // the third code in the array gets id 3 from both methods.
                currency.setId(i + 1);
                currency.setCurrency(currencyName);
                currency.setCode(currencyCode);
                currency.setSymbol(currencySymbol);

                return currency;
            }
        }
        // No matching code gives null. shareListing calls getSymbol on the result, so a code found
        // in neither source fails there.
        return null;
    }

    //Parsers
    public static Listing parseListingJson(JSONObject listingJson)
            throws JSONException {
        // Maps one listing object from the server into a Listing. Fields read with plain getters
        // (id, make, model, fuel_type, transmission, mileage, m_year, currency, price, location
        // city and province, purchase_status, date_listed and the three counters) must be present
        // or a JSONException aborts the whole parse. The others are copied only when present and
        // non-null.
        Listing listing = new Listing();
        listing.setId(listingJson.getInt("id"));
        // The has plus isNull pair treats a missing key and an explicit JSON null the same way,
        // leaving the model field at its default.
        if(listingJson.has("images") && !listingJson.isNull("images")){
            JSONArray imagesJson = listingJson.getJSONArray("images");
            // An empty array is skipped, so setImages is never called with an empty list.
            if(imagesJson.length() > 0){
                ArrayList<Listing.Image> images = new ArrayList<>();
                for(int j = 0; j < imagesJson.length(); j++){
                    JSONObject imageJson = imagesJson.getJSONObject(j);

                    Listing.Image image =  new Listing.Image();
                    image.setId(imageJson.getInt("id"));
                    image.setListingId(imageJson.getInt("listing_id"));
                    image.setSortOrderNo(imageJson.getInt("sort_order_no"));
                    image.setDateAdded(imageJson.getString("date_added"));
                    images.add(image);
                }
                listing.setImages(images);
            }
        }
        // Id of the image used as the thumbnail, separate from the full images array above.
        if(listingJson.has("image_id") && !listingJson.isNull("image_id")){
            listing.setThumbnailImageId(listingJson.getInt("image_id"));
        }
        if(listingJson.has("ref_number") && !listingJson.isNull("ref_number")){
            listing.setReferenceNo(listingJson.getString("ref_number"));
        }
        if(listingJson.has("chassis_no") && !listingJson.isNull("chassis_no")){
            listing.setChassisNo(listingJson.getString("chassis_no"));
        }
        // Make and model are mandatory; a listing without either fails to parse.
        listing.setMake(listingJson.getString("make"));
        listing.setModel(listingJson.getString("model"));
        if(listingJson.has("variant") && !listingJson.isNull("variant")){
            listing.setVariant(listingJson.getString("variant"));
        }
        if(listingJson.has("engine_code") && !listingJson.isNull("engine_code")){
            listing.setEngineCode(listingJson.getString("engine_code"));
        }
        if(listingJson.has("engine_size") && !listingJson.isNull("engine_size")){
            listing.setEngineSize(listingJson.getString("engine_size"));
        }
        if(listingJson.has("body_type") && !listingJson.isNull("body_type")){
            listing.setBodyType(listingJson.getString("body_type"));
        }
        if(listingJson.has("color") && !listingJson.isNull("color")){
            listing.setColor(listingJson.getString("color"));
        }
        listing.setFuelType(listingJson.getString("fuel_type"));
        if(listingJson.has("steering") && !listingJson.isNull("steering")){
            listing.setSteering(listingJson.getString("steering"));
        }
        listing.setTransmission(listingJson.getString("transmission"));
        if(listingJson.has("wheel_drive") && !listingJson.isNull("wheel_drive")){
            listing.setWheelDrive(listingJson.getString("wheel_drive"));
        }
        // getInt also accepts numeric strings, but a missing key or non-numeric value throws.
        listing.setMileage(listingJson.getInt("mileage"));

        if(listingJson.has("r_year") && !listingJson.isNull("r_year")){
            listing.setrYear(listingJson.getInt("r_year"));
        }
        listing.setmYear(listingJson.getInt("m_year"));
        listing.setCurrency(listingJson.getString("currency"));
        listing.setPrice(listingJson.getDouble("price"));
        if(listingJson.has("d_price") && !listingJson.isNull("d_price")){
            listing.setdPrice(listingJson.getDouble("d_price"));
        }
        if(listingJson.has("is_negotiable") && !listingJson.isNull("is_negotiable")){
            // Flags arrive as integers: only 1 means true, so 0 or any other number gives false.
            listing.setNegotiable(listingJson.getInt("is_negotiable") == 1);
        }
        if(listingJson.has("remarks") && !listingJson.isNull("remarks")){
            listing.setRemarks(listingJson.getString("remarks"));
        }
        // One Location is filled from the flat location_* fields. Only the area is optional.
        Location location =  new Location();
        if(listingJson.has("location_area") && !listingJson.isNull("location_area")){
            location.setArea(listingJson.getString("location_area"));
        }
        location.setCity(listingJson.getString("location_city"));
        location.setProvince(listingJson.getString("location_province"));
        listing.setLocation(location);
        listing.setPurchaseStatus(listingJson.getString("purchase_status"));
        listing.setDateListed(listingJson.getString("date_listed"));
        if(listingJson.has("date_purchased") && !listingJson.isNull("date_purchased")){
            listing.setDatePurchased(listingJson.getString("date_purchased"));
        }
        if(listingJson.has("extra_features") && !listingJson.isNull("extra_features")){
            JSONArray extraFeaturesJson = listingJson.getJSONArray("extra_features");
            if(extraFeaturesJson.length() > 0){
                ArrayList<CarDetails.ExtraFeature> extraFeatures = new ArrayList<>();
                for(int j = 0; j < extraFeaturesJson.length(); j++){
                    JSONObject extraFeatureJson = extraFeaturesJson.getJSONObject(j);
                    CarDetails.ExtraFeature extraFeature = new CarDetails.ExtraFeature();
                    extraFeature.setId(extraFeatureJson.getInt("id"));
                    extraFeature.setFeature(extraFeatureJson.getString("feature"));
                    extraFeatures.add(extraFeature);
                }
                listing.setFeatures(extraFeatures);
            }
        }
        // The seller is optional as a whole, but once present its id, account_type, name,
        // mobile_number and is_verified are required.
        if(listingJson.has("seller") && !listingJson.isNull("seller")){
            JSONObject sellerJson = listingJson.getJSONObject("seller");
            Account seller = new Account();
            seller.setId(sellerJson.getInt("id"));
            seller.setAccountType(sellerJson.getString("account_type"));
            seller.setName(sellerJson.getString("name"));
            seller.setMobileNumber(sellerJson.getString("mobile_number"));
            seller.setIsVerified(sellerJson.getInt("is_verified"));
            Location sellerLocation =  new Location();
            // Guarded by has alone, without isNull, unlike the optional listing fields above.
            if(sellerJson.has("location_address")){
                sellerLocation.setArea(sellerJson.getString("location_address"));
            }
            // City and province come from the listing's own location fields, not from the seller
            // object, so the seller location always matches the listing's.
            sellerLocation.setCity(listingJson.getString("location_city"));
            sellerLocation.setProvince(listingJson.getString("location_province"));
            seller.setLocation(sellerLocation);
            listing.setSeller(seller);
        }

        // The three counters are mandatory even when zero.
        listing.setNoOfViews(listingJson.getInt("no_of_views"));
        listing.setNoOfInquiries(listingJson.getInt("no_of_inquiries"));
        listing.setNoOfOffers(listingJson.getInt("no_of_offers"));
        if(listingJson.has("is_favourited") && !listingJson.isNull("is_favourited")){
            listing.setFavourited(listingJson.getInt("is_favourited") == 1);
        }
        if(listingJson.has("is_viewed") && !listingJson.isNull("is_viewed")){
            listing.setViewed(listingJson.getInt("is_viewed") == 1);
        }
        if(listingJson.has("is_inquired") && !listingJson.isNull("is_inquired")){
            listing.setInquired(listingJson.getInt("is_inquired") == 1);
        }
        if(listingJson.has("is_offered") && !listingJson.isNull("is_offered")){
            listing.setOffered(listingJson.getInt("is_offered") == 1);
        }
        if(listingJson.has("is_sponsored") && !listingJson.isNull("is_sponsored")){
            // Unlike the boolean flags, sponsorship and prior-promotion values are stored as the
            // raw integers.
            listing.setIsSponsored(listingJson.getInt("is_sponsored"));
        }
        if(listingJson.has("promo_status") && !listingJson.isNull("promo_status")){
            listing.setPromoStatus(listingJson.getString("promo_status"));
        }
        if(listingJson.has("promo_details") && !listingJson.isNull("promo_details")){
            // The nested object is handed to parsePromoDetailsJson, and any JSONException from it
            // propagates out of this method.
            listing.setPromotionDetails(parsePromoDetailsJson(listingJson.getJSONObject("promo_details")));
        }
        if(listingJson.has("has_prior_promo") && !listingJson.isNull("has_prior_promo")){
            listing.setHasPriorPromoValue(listingJson.getInt("has_prior_promo"));
        }
        // Each similar listing goes through this same method recursively. A failure in any one of
        // them aborts the parent listing's parse, and nesting goes as deep as the server data
        // does.
        if(listingJson.has("similar_listings") && !listingJson.isNull("similar_listings")){
            JSONArray similarListingsJson = listingJson.getJSONArray("similar_listings");
            if(similarListingsJson.length() > 0) {
                ArrayList<Listing> similarListings = new ArrayList<>();
                for (int i = 0; i < similarListingsJson.length(); i++) {
                    JSONObject similarListingJson = similarListingsJson.getJSONObject(i);
                    Listing similarListing = parseListingJson(similarListingJson);
                    similarListings.add(similarListing);
                }
                listing.setSimilarListings(similarListings);
            }
        }

        return listing;
    }

    /**
     * Maps a listing's promotion object. Only id and date_added are mandatory. Every other field
     * is copied only when present and non-null, leaving model defaults otherwise.
     */
    public static Listing.PromotionDetails parsePromoDetailsJson(JSONObject listingPromoDetailsJson) throws JSONException{
        Listing.PromotionDetails promotionDetails = new Listing.PromotionDetails();
        promotionDetails.setId(listingPromoDetailsJson.getInt("id"));
        if(listingPromoDetailsJson.has("promo_option") && !listingPromoDetailsJson.isNull("promo_option")){
            promotionDetails.setPromoOption(listingPromoDetailsJson.getString("promo_option"));
        }
        if(listingPromoDetailsJson.has("date_ad_start_request") && !listingPromoDetailsJson.isNull("date_ad_start_request")){
            promotionDetails.setDateAdStartRequest(listingPromoDetailsJson.getString("date_ad_start_request"));
        }
        if(listingPromoDetailsJson.has("date_ad_start") && !listingPromoDetailsJson.isNull("date_ad_start")){
            promotionDetails.setDateAdStartText(listingPromoDetailsJson.getString("date_ad_start"));
        }
        if(listingPromoDetailsJson.has("date_ad_end") && !listingPromoDetailsJson.isNull("date_ad_end")){
            promotionDetails.setDateAdEndText(listingPromoDetailsJson.getString("date_ad_end"));
        }
        if(listingPromoDetailsJson.has("ad_payment_method") && !listingPromoDetailsJson.isNull("ad_payment_method")){
            promotionDetails.setAdPaymentMethod(listingPromoDetailsJson.getString("ad_payment_method"));
        }
        if(listingPromoDetailsJson.has("ad_total_paid") && !listingPromoDetailsJson.isNull("ad_total_paid")){
            promotionDetails.setAdTotalPaid(listingPromoDetailsJson.getDouble("ad_total_paid"));
        }
        if(listingPromoDetailsJson.has("ad_contact_email") && !listingPromoDetailsJson.isNull("ad_contact_email")){
            promotionDetails.setAdContactEmail(listingPromoDetailsJson.getString("ad_contact_email"));
        }
        if(listingPromoDetailsJson.has("ad_contact_mobile_number") && !listingPromoDetailsJson.isNull("ad_contact_mobile_number")){
            promotionDetails.setAdContactMobileNumber(listingPromoDetailsJson.getString("ad_contact_mobile_number"));
        }
        if(listingPromoDetailsJson.has("ad_additional_notes") && !listingPromoDetailsJson.isNull("ad_additional_notes")){
            promotionDetails.setAdAdditionalNotes(listingPromoDetailsJson.getString("ad_additional_notes"));
        }
        if(listingPromoDetailsJson.has("ad_status") && !listingPromoDetailsJson.isNull("ad_status")){
            promotionDetails.setAdStatus(listingPromoDetailsJson.getString("ad_status"));
        }
        // Read last, so a missing date_added throws only after the optional fields have been
        // examined. No partial object is returned either way.
        promotionDetails.setDateAddedText(listingPromoDetailsJson.getString("date_added"));

        return promotionDetails;
    }



    //Listings Views & Favourites
    public static void updateListingViews(Context context, Listing listing, Account currentUser){
        // Records a view of the listing for a signed-in account. currentUser must be non-null. The
        // outcome is only logged and no listener is notified, so callers get no result.
        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if(isConnected){
                    // The response callback is passed to the Api constructor, so it is in place
                    // before the endpoint method below starts the request.
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    Log.e("Listing Views", response);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else{
                                Log.e("Listing Views", "Error getting data from server.");
                            }
                        }
                    });

                    // An already-viewed listing gets an update call and a first view gets an add
                    // call. This relies on is_viewed having been parsed from the server.
                    if(listing.isViewed()){
                        Log.e("Listing Views", "listing viewed");
                        api.updateListingView(currentUser.getAccountType(), currentUser.getId(), listing.getId());
                    }else{
                        Log.e("Listing Views", "listing not viewed");
                        api.addListingView(currentUser.getAccountType(), currentUser.getId(), listing.getId());
                    }
                }else{
                    Log.e("Listing Views", "No internet connection");
                }
            }

        });
        // Starts the connectivity check. Everything above runs later, in its completion callback.
        check.execute();
    }

    /**
     * Same view recording as updateListingViews but keyed by the device identifier from getUUID
     * instead of an account, always through the single update endpoint.
     */
    public static void updateListingViews_UUID(Context context, Listing listing, String uuid){
        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if(isConnected){
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    Log.e("Listing Views", response);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else{
                                Log.e("Listing Views", "Error getting data from server.");
                            }
                        }
                    });


                    // Unlike the account variant, there is no viewed/not-viewed branch; the same
                    // endpoint is called every time.
                    api.updateListingView_UUID(uuid, listing.getId());
                }else{
                    Log.e("Listing Views", "No internet connection");
                }
            }

        });
        check.execute();
    }

    /**
     * Flips the listing's favourite state on the server for currentUser. The listing object itself
     * is not changed here. Callers should update isFavourited when the listener reports true so
     * the next call takes the opposite branch.
     */
    public static void toggleListingAsAccountFavourite(Context context, Account currentUser, Listing listing, TaskCompletionListener taskCompletionListener){
        // Logs the state being requested, the inverse of the current flag.
        Log.e("Listing", "Setting favourite: " + !listing.isFavourited());
        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if(isConnected){
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    Log.e("Favourites", response);
                                    taskCompletionListener.OnTaskComplete(successful);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    taskCompletionListener.OnTaskComplete(false);
                                }
                            }else{
                                Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                taskCompletionListener.OnTaskComplete(false);
                            }
                        }
                    });


                    // The current flag picks the request: a favourited listing is removed, any
                    // other is added.
                    if(listing.isFavourited()){
                        api.deleteFavouriteListingForAccount(currentUser.getAccountType(), currentUser.getId(), listing.getId());
                    }else{
                        api.addListingFavourite(currentUser.getAccountType(), currentUser.getId(), listing.getId());
                    }
                }else{
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    // A failed connectivity check still ends with a false report, so the caller
                    // can restore any optimistic UI state.
                    taskCompletionListener.OnTaskComplete(false);
                }
            }

        });
        check.execute();
    }


    //Listing Actions
    public static void viewListing(Context context, int listingId){
        // Opens the listing screen with only the id in the "listingId" extra. The screen is
        // expected to load the rest itself.
        Intent intent = new Intent(context, ActivityViewListing.class);
        intent.putExtra("listingId", listingId);
        context.startActivity(intent);
    }

    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart by these
     * values, so they must stay distinct from each other and from the other codes in this class.
     */
    public final static int EDIT_LISTING_REQUEST_CODE = 112;
    /**
     * Passes the whole listing as Gson JSON in the "listing" extra. The receiving screen must
     * deserialize it with a compatible Listing shape.
     */
    public static void editListing(AppCompatActivity activity, Listing listing){
        Intent intent = new Intent(activity, ActivityEditListing.class);
        // Serialising to a string avoids making Listing Parcelable or Serializable, at the cost of
        // a size bounded by the intent extras limit.
        intent.putExtra("listing", new Gson().toJson(listing));
        activity.startActivityForResult(intent, EDIT_LISTING_REQUEST_CODE);
    }

    /**
     * Builds a plain-text share message with name, price and reference number and opens the system
     * chooser.
     */
    public static void shareListing(Context context, Listing listing){
        CarsZMDatabase database = new CarsZMDatabase(context);

        String make = listing.getMake();
        String model = listing.getModel();
        String variant = listing.getVariant();
        String productName = make + " " + model;
        if(variant != null && !variant.isEmpty()){
            productName += " " + variant;
        }

        // A listing with no currency falls back to DEFAULT_CURRENCY_CODE.
        String code = listing.getCurrency() != null ? listing.getCurrency() : DEFAULT_CURRENCY_CODE;
        // The database is tried first, then the bundled resource arrays. If both return null,
        // getSymbol below throws NullPointerException.
        Currency currency = database.getCurrency_ByCode(code);
        if(currency == null){
            currency = getLocallyStoredCurrency(context, code);
        }
        String currencySymbol = currency.getSymbol();
        // "%,.0f" rounds to whole units with locale grouping, e.g. symbol "K" and price 150000.0
        // give "K150,000" in an English locale.
        String currencyPrice = currencySymbol + String.format("%,.0f", listing.getPrice());
        String referenceNo = listing.getReferenceNo();

        // The reference number is included so recipients can search for the listing after
        // installing the app.
        String message = "There's a " + productName + " for sell on Cars-ZM for " + currencyPrice + ". Check it out now by downloading the Cars-ZM app from "  + APP_LINK_ANDROID + " and searching for listing: " + referenceNo;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        // createChooser shows the app picker every time instead of reusing a default share target.
        context.startActivity(Intent.createChooser(sendIntent, "Share with..."));
    }

    /**
     * Asks for confirmation, then deletes the listing on the server. The listener fires only after
     * "Yes". Choosing "No" closes the dialog with no callback.
     */
    public static void deleteListing(Context context, Listing listing, TaskCompletionListener taskCompletionListener){
        String make = listing.getMake();
        String model = listing.getModel();
        String variant = listing.getVariant();
        String productName = make + " " + model;
        if(variant != null && !variant.isEmpty()){
            productName += " " + variant;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(productName);
        // Describes the deletion as covering related inquiries and offers. The only request sent
        // from here is deleteListing with the listing's id.
        builder.setMessage("Are you sure you want to delete this listing?" + "\n\nAll data including any inquiries or offers will also be deleted. This change is irreversible.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.e("Listing", "Deleting...");
                // Non-cancelable so the user cannot dismiss it while the check and request run.
                // Every branch below dismisses it before notifying the listener.
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage("Checking...");
                pd.setCancelable(false);
                pd.show();

                InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
                    @Override
                    public void OnInternetCheckComplete(boolean isConnected) {
                        // Shown once the connectivity check completes, regardless of its result.
                        // In the offline branch it is dismissed immediately.
                        pd.setMessage("Deleting....");
                        if(isConnected){
                            Api api = new Api(context, new Api.ApiJsonResponse() {
                                @Override
                                public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                                    // Dismissed first in the response path so the dialog is gone
                                    // before any toast or listener work.
                                    pd.dismiss();
                                    if(isSuccessful){
                                        try{
                                            boolean successful = json.getBoolean("successful");
                                            if(successful){
                                                Toast.makeText(context, "Listing deleted" , Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(context, "Failed to delete listing", Toast.LENGTH_SHORT).show();
                                            }
                                            taskCompletionListener.OnTaskComplete(successful);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            taskCompletionListener.OnTaskComplete(false);
                                        }
                                    }else{
                                        Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                        taskCompletionListener.OnTaskComplete(false);
                                    }
                                }
                            });


                            // Sends only the id; nothing local (database or cache) is updated
                            // here, so callers refresh through the listener.
                            api.deleteListing(listing.getId());
                        }else{
                            pd.dismiss();
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            taskCompletionListener.OnTaskComplete(false);
                        }
                    }

                });
                check.execute();
            }
        });

        // A null listener for "No" just dismisses the dialog.
        builder.setNegativeButton("No", null).create().show();
    }

    /**
     * Confirms and then sends a new purchase status for the listing. Only "available" and "sold"
     * get explanatory text. Any other status shows an empty message but is still sent when
     * confirmed. status must be non-null.
     */
    public static void markListingAs(Context context, Listing listing, String status, TaskCompletionListener taskCompletionListener){
        String make = listing.getMake();
        String model = listing.getModel();
        String variant = listing.getVariant();
        String productName = make + " " + model;
        if(variant != null && !variant.isEmpty()){
            productName += " " + variant;
        }

        String message = "";
        // Two independent ifs rather than else-if. Since status equals at most one value, at most
        // one message is set.
        if(status.equals("available")){
            message = "Are you sure you want to mark this listing as 'available'?" + "\n\nThis will make the listing viewable to everyone and allow users to make inquiries and offers.";
        }
        if(status.equals("sold")){
            message = "Are you sure you want to mark this listing as 'sold'?" + "\n\nThis will hide the listing from everyone and users will not be able to make inquiries and offers on this listing.";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(productName);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.e("Listing", "Marking as..." + status);
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage("Checking...");
                pd.setCancelable(false);
                pd.show();

                InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
                    @Override
                    public void OnInternetCheckComplete(boolean isConnected) {
                        pd.setMessage("Updating....");
                        if(isConnected){
                            Api api = new Api(context, new Api.ApiJsonResponse() {
                                @Override
                                public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                                    pd.dismiss();
                                    if(isSuccessful){
                                        try{
                                            boolean successful = json.getBoolean("successful");
                                            String response = json.getString("response");
                                            if(successful){
                                                Toast.makeText(context, "Listing marked as '" + status + "'", Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(context, "Failed to update listing status", Toast.LENGTH_SHORT).show();
                                            }
                                            taskCompletionListener.OnTaskComplete(successful);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            taskCompletionListener.OnTaskComplete(false);
                                        }
                                    }else{
                                        Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                        taskCompletionListener.OnTaskComplete(false);
                                    }
                                }
                            });


                            // status is sent as given, so its exact spelling must match what the
                            // server accepts.
                            api.updateListingPurchaseStatus(listing.getId(), status);
                        }else{
                            pd.dismiss();
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            taskCompletionListener.OnTaskComplete(false);
                        }
                    }

                });
                check.execute();
            }
        });

        builder.setNegativeButton("No", null).create().show();
    }

    /**
     * SharedPreferences keys for the chosen listing sort field and direction. They are not read in
     * this class.
     */
    public final static String PREF_LISTING_SORT_ORDER_PARAM = "sort_order_param";
    public final static String PREF_LISTING_SORT_ORDER = "sort_order";

    /**
     * Passes the listing as Gson JSON like editListing, but with startActivity, so no result comes
     * back here.
     */
    public static void boostListing(AppCompatActivity activity, Listing listing){
        Intent intent = new Intent(activity, ActivityBoostListing.class);
        intent.putExtra("listing", new Gson().toJson(listing));
        activity.startActivity(intent);
    }



    //Inquiries
    public static Inquiry parseInquiryJson(JSONObject json) throws JSONException {
        // Maps an inquiry with its sender, listing summary and seller. All three nested objects
        // and their id, type, name, number, city and province are required. The seller also needs
        // is_verified, and the listing summary needs image_id, ref_number and purchase_status.
        Inquiry inquiry = new Inquiry();
        inquiry.setId(json.getInt("id"));
        inquiry.setMessage(json.getString("message"));
        inquiry.setStatus(json.getString("status"));
        inquiry.setDateAdded(json.getString("date_added"));

        // getJSONObject throws when "sender" is missing or not an object, so an inquiry without a
        // sender is rejected.
        JSONObject senderJson = json.getJSONObject("sender");
        Inquiry.Account sender =  new Inquiry.Account();
        sender.setId(senderJson.getInt("id"));
        sender.setAccountType(senderJson.getString("account_type"));
        sender.setName(senderJson.getString("name"));
        sender.setMobileNumber(senderJson.getString("mobile_number"));
        Location senderLocation =  new Location();
        // has alone is checked here, without the isNull check used in parseListingJson.
        if(senderJson.has("location_address")){
            senderLocation.setArea(senderJson.getString("location_address"));
        }
        senderLocation.setCity(senderJson.getString("location_city"));
        senderLocation.setProvince(senderJson.getString("location_province"));
        sender.setLocation(senderLocation);
        inquiry.setSender(sender);

        // Only a minimal listing snapshot is kept on the inquiry, enough to show the thumbnail,
        // reference and sale state.
        JSONObject listingJson = json.getJSONObject("listing");
        Inquiry.Listing listing =  new Inquiry.Listing();
        listing.setId(listingJson.getInt("id"));
        listing.setImageId(listingJson.getInt("image_id"));
        listing.setReferenceNo(listingJson.getString("ref_number"));
        listing.setPurchaseStatus(listingJson.getString("purchase_status"));
        inquiry.setListing(listing);

        // Unlike the sender, the seller carries is_verified, which is required.
        JSONObject sellerJson = json.getJSONObject("seller");
        Inquiry.Account seller =  new Inquiry.Account();
        seller.setId(sellerJson.getInt("id"));
        seller.setAccountType(sellerJson.getString("account_type"));
        seller.setName(sellerJson.getString("name"));
        seller.setMobileNumber(sellerJson.getString("mobile_number"));
        seller.setIsVerified(sellerJson.getInt("is_verified"));
        Location sellerLocation =  new Location();
        if(sellerJson.has("location_address")){
            sellerLocation.setArea(sellerJson.getString("location_address"));
        }
        sellerLocation.setCity(sellerJson.getString("location_city"));
        sellerLocation.setProvince(sellerJson.getString("location_province"));
        seller.setLocation(sellerLocation);
        inquiry.setSeller(seller);

        return inquiry;
    }

    /**
     * Confirms and then updates an inquiry's status on the server. Only "completed" and "sent"
     * have explanatory text. Other values still go through with an empty message.
     */
    public static void markInquiryAs(Context context, Inquiry inquiry, String status, TaskCompletionListener taskCompletionListener){
        String message = "";
        // The "completed" text describes the inquiry leaving the main list, while the "sent" text
        // calls it 'active'.
        if(status.equals("completed")){
            message = "Are you sure you want to mark this inquiry as 'completed'? This will make the inquiry hidden from your list.";
        }
        if(status.equals("sent")){
            message = "Are you sure you want to mark this listing as 'active'? This will make the inquiry visible in your primary list";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Titled by the inquiry's listing reference, so getListing must be non-null, as
        // parseInquiryJson guarantees.
        builder.setTitle("Listing: " + inquiry.getListing().getReferenceNo());
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.e("Listing", "Marking as..." + status);
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage("Checking...");
                pd.setCancelable(false);
                pd.show();

                InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
                    @Override
                    public void OnInternetCheckComplete(boolean isConnected) {
                        pd.setMessage("Updating....");
                        if(isConnected){
                            Api api = new Api(context, new Api.ApiJsonResponse() {
                                @Override
                                public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                                    pd.dismiss();
                                    if(isSuccessful){
                                        try{
                                            boolean successful = json.getBoolean("successful");
                                            String response = json.getString("response");
                                            if(successful){
                                                Toast.makeText(context, "Inquiry marked as '" + status + "'", Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(context, "Failed to update inquiry status", Toast.LENGTH_SHORT).show();
                                            }
                                            taskCompletionListener.OnTaskComplete(successful);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            taskCompletionListener.OnTaskComplete(false);
                                        }
                                    }else{
                                        Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                        taskCompletionListener.OnTaskComplete(false);
                                    }
                                }
                            });


                            // Same dialog, check, request and listener sequence as markListingAs,
                            // targeting the inquiry id.
                            api.updateInquiryStatus(inquiry.getId(), status);
                        }else{
                            pd.dismiss();
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            taskCompletionListener.OnTaskComplete(false);
                        }
                    }

                });
                check.execute();
            }
        });

        builder.setNegativeButton("No", null).create().show();
    }

    /**
     * Confirms, then deletes one inquiry by id with the same progress and listener handling as
     * deleteListing.
     */
    public static void deleteInquiry(Context context, Inquiry inquiry, TaskCompletionListener taskCompletionListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Listing: " + inquiry.getListing().getReferenceNo());
        builder.setMessage("Are you sure you want to delete this inquiry?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.e("Listing", "Deleting...");
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage("Checking...");
                pd.setCancelable(false);
                pd.show();

                InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
                    @Override
                    public void OnInternetCheckComplete(boolean isConnected) {
                        pd.setMessage("Deleting....");
                        if(isConnected){
                            Api api = new Api(context, new Api.ApiJsonResponse() {
                                @Override
                                public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                                    pd.dismiss();
                                    if(isSuccessful){
                                        try{
                                            boolean successful = json.getBoolean("successful");
                                            if(successful){
                                                Toast.makeText(context, "Inquiry deleted" , Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(context, "Failed to delete inquiry", Toast.LENGTH_SHORT).show();
                                            }
                                            taskCompletionListener.OnTaskComplete(successful);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            taskCompletionListener.OnTaskComplete(false);
                                        }
                                    }else{
                                        Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                        taskCompletionListener.OnTaskComplete(false);
                                    }
                                }
                            });


                            api.deleteInquiry(inquiry.getId());
                        }else{
                            pd.dismiss();
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            taskCompletionListener.OnTaskComplete(false);
                        }
                    }

                });
                check.execute();
            }
        });

        builder.setNegativeButton("No", null).create().show();
    }


    //Offers
    public static Offer parseOfferJson(JSONObject json) throws JSONException {
        // Maps an offer like parseInquiryJson maps an inquiry. The listing snapshot also carries
        // currency and price so the offered amount can be compared with the asking price.
        Offer offer = new Offer();
        offer.setId(json.getInt("id"));
        offer.setOfferAmount(json.getDouble("offer_amount"));
        offer.setMessage(json.getString("message"));
        offer.setStatus(json.getString("status"));
        offer.setDateAdded(json.getString("date_added"));

        JSONObject senderJson = json.getJSONObject("sender");
        Offer.Account sender =  new Offer.Account();
        sender.setId(senderJson.getInt("id"));
        sender.setAccountType(senderJson.getString("account_type"));
        sender.setName(senderJson.getString("name"));
        sender.setMobileNumber(senderJson.getString("mobile_number"));
        Location senderLocation =  new Location();
        if(senderJson.has("location_address")){
            senderLocation.setArea(senderJson.getString("location_address"));
        }
        senderLocation.setCity(senderJson.getString("location_city"));
        senderLocation.setProvince(senderJson.getString("location_province"));
        sender.setLocation(senderLocation);
        offer.setSender(sender);

        JSONObject listingJson = json.getJSONObject("listing");
        Offer.Listing listing =  new Offer.Listing();
        listing.setId(listingJson.getInt("id"));
        listing.setImageId(listingJson.getInt("image_id"));
        listing.setReferenceNo(listingJson.getString("ref_number"));
        listing.setCurrency(listingJson.getString("currency"));
        listing.setPrice(listingJson.getDouble("price"));
        // d_price is checked with has only, so a key present with a JSON null makes getDouble
        // throw and fails the parse.
        if(listingJson.has("d_price")){
            listing.setdPrice(listingJson.getDouble("d_price"));
        }
        listing.setPurchaseStatus(listingJson.getString("purchase_status"));
        offer.setListing(listing);

        JSONObject sellerJson = json.getJSONObject("seller");
        Offer.Account seller =  new Offer.Account();
        seller.setId(sellerJson.getInt("id"));
        seller.setAccountType(sellerJson.getString("account_type"));
        seller.setName(sellerJson.getString("name"));
        seller.setMobileNumber(sellerJson.getString("mobile_number"));
        seller.setIsVerified(sellerJson.getInt("is_verified"));
        Location sellerLocation =  new Location();
        if(sellerJson.has("location_address")){
            sellerLocation.setArea(sellerJson.getString("location_address"));
        }
        sellerLocation.setCity(sellerJson.getString("location_city"));
        sellerLocation.setProvince(sellerJson.getString("location_province"));
        seller.setLocation(sellerLocation);
        offer.setSeller(seller);

        return offer;
    }

    /**
     * Sets the offer's status to "pending" with no confirmation dialog. The progress dialog
     * appears immediately and is dismissed on every branch before the listener is called.
     */
    public static void viewOffer(Context context, Offer offer, TaskCompletionListener taskCompletionListener){
        Log.e("Offer", "Updating offer status..." + "pending");
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                pd.setMessage("Updating....");
                if(isConnected){
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            pd.dismiss();
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    if(successful){
                                        Toast.makeText(context, "Offer marked as '" + "pending" + "'", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(context, "Failed to update offer status", Toast.LENGTH_SHORT).show();
                                    }
                                    taskCompletionListener.OnTaskComplete(successful);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    taskCompletionListener.OnTaskComplete(false);
                                }
                            }else{
                                Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                taskCompletionListener.OnTaskComplete(false);
                            }
                        }
                    });


                    // The status string is fixed here, so the status sent is "pending" whatever
                    // the offer's current status.
                    api.updateOfferStatus(offer.getId(), "pending");
                }else{
                    pd.dismiss();
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    taskCompletionListener.OnTaskComplete(false);
                }
            }

        });
        check.execute();
    }

    /**
     * Sends "accepted" for the offer with the same no-confirmation progress and listener pattern
     * as viewOffer.
     */
    public static void acceptOffer(Context context, Offer offer, TaskCompletionListener taskCompletionListener){
        Log.e("Offer", "Updating offer status..." + "accepted");
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                pd.setMessage("Processing....");
                if(isConnected){
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            pd.dismiss();
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    if(successful){
                                        Toast.makeText(context, "Offer marked as '" + "accepted" + "'", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(context, "Failed to update offer status", Toast.LENGTH_SHORT).show();
                                    }
                                    taskCompletionListener.OnTaskComplete(successful);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    taskCompletionListener.OnTaskComplete(false);
                                }
                            }else{
                                Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                taskCompletionListener.OnTaskComplete(false);
                            }
                        }
                    });


                    api.updateOfferStatus(offer.getId(), "accepted");
                }else{
                    pd.dismiss();
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    taskCompletionListener.OnTaskComplete(false);
                }
            }

        });
        check.execute();
    }

    /**
     * Sends "declined" for the offer with the same pattern. The decline applies at once, with no
     * confirmation step.
     */
    public static void declineOffer(Context context, Offer offer, TaskCompletionListener taskCompletionListener){
        Log.e("Offer", "Updating offer status..." + "declined");
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                pd.setMessage("Processing....");
                if(isConnected){
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            pd.dismiss();
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    if(successful){
                                        Toast.makeText(context, "Offer marked as '" + "declined" + "'", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(context, "Failed to update offer status", Toast.LENGTH_SHORT).show();
                                    }
                                    taskCompletionListener.OnTaskComplete(successful);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    taskCompletionListener.OnTaskComplete(false);
                                }
                            }else{
                                Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                taskCompletionListener.OnTaskComplete(false);
                            }
                        }
                    });


                    api.updateOfferStatus(offer.getId(), "declined");
                }else{
                    pd.dismiss();
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    taskCompletionListener.OnTaskComplete(false);
                }
            }

        });
        check.execute();
    }


    /**
     * Sends "pending" through the same status endpoint as viewOffer. The only difference is the
     * progress text shown while it runs.
     */
    public static void setOfferAsPending(Context context, Offer offer, TaskCompletionListener taskCompletionListener){
        Log.e("Offer", "Updating offer status..." + "pending");
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                pd.setMessage("Processing....");
                if(isConnected){
                    Api api = new Api(context, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            pd.dismiss();
                            if(isSuccessful){
                                try{
                                    boolean successful = json.getBoolean("successful");
                                    String response = json.getString("response");
                                    if(successful){
                                        Toast.makeText(context, "Offer marked as '" + "pending" + "'", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(context, "Failed to update offer status", Toast.LENGTH_SHORT).show();
                                    }
                                    taskCompletionListener.OnTaskComplete(successful);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    taskCompletionListener.OnTaskComplete(false);
                                }
                            }else{
                                Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                taskCompletionListener.OnTaskComplete(false);
                            }
                        }
                    });


                    api.updateOfferStatus(offer.getId(), "pending");
                }else{
                    pd.dismiss();
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    taskCompletionListener.OnTaskComplete(false);
                }
            }

        });
        check.execute();
    }

    /**
     * Confirms and then deletes the offer by id. "No" closes the dialog without calling the
     * listener.
     */
    public static void deleteOffer(Context context, Offer offer, TaskCompletionListener taskCompletionListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Listing: " + offer.getListing().getReferenceNo());
        builder.setMessage("Are you sure you want to delete this offer?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.e("Listing", "Deleting...");
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage("Checking...");
                pd.setCancelable(false);
                pd.show();

                InternetCheck check = new InternetCheck(context, new InternetCheck.InternetCheckResponse() {
                    @Override
                    public void OnInternetCheckComplete(boolean isConnected) {
                        pd.setMessage("Deleting....");
                        if(isConnected){
                            Api api = new Api(context, new Api.ApiJsonResponse() {
                                @Override
                                public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                                    pd.dismiss();
                                    if(isSuccessful){
                                        try{
                                            boolean successful = json.getBoolean("successful");
                                            if(successful){
                                                Toast.makeText(context, "Offer deleted" , Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(context, "Failed to delete offer", Toast.LENGTH_SHORT).show();
                                            }
                                            taskCompletionListener.OnTaskComplete(successful);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            taskCompletionListener.OnTaskComplete(false);
                                        }
                                    }else{
                                        Toast.makeText(context, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                        taskCompletionListener.OnTaskComplete(false);
                                    }
                                }
                            });


                            api.deleteOffer(offer.getId());
                        }else{
                            pd.dismiss();
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            taskCompletionListener.OnTaskComplete(false);
                        }
                    }

                });
                check.execute();
            }
        });

        builder.setNegativeButton("No", null).create().show();
    }


    //Accounts
    public static Account parseAccountJson(JSONObject json) throws JSONException {
        // Maps a full account record. first_name, last_name, mobile_number, email, city, province,
        // activation, join date, last-active and verification are required. Display name and
        // address are optional.
        Account account = new Account();
        account.setId(json.getInt("id"));
        account.setAccountType(json.getString("account_type"));
        account.setFirstName(json.getString("first_name"));
        account.setLastName(json.getString("last_name"));
        if(json.has("name") && !json.isNull("name")){
            account.setName(json.getString("name"));
        }
        account.setMobileNumber(json.getString("mobile_number"));
        account.setEmail(json.getString("email"));
        Location location = new Location();
        // Checked with has only, so the address is read whenever the key exists.
        if(json.has("location_address")){
            location.setArea(json.getString("location_address"));
        }
        location.setCity(json.getString("location_city"));
        location.setProvince(json.getString("location_province"));
        account.setLocation(location);

        // Stored as a boolean: activation is true only for the value 1.
        boolean isAccountActivated = json.getInt("is_account_activated") == 1;
        String dateJoined = json.getString("date_joined");
        String lastActive = json.getString("last_active");
        int isVerified = json.getInt("is_verified");
        account.setAccountActivated(isAccountActivated);
        account.setDateJoined(dateJoined);
        account.setLastActive(lastActive);
        account.setIsVerified(isVerified);

        return account;
    }

    /**
     * Saves a signed-in account's details to the local database and the listing/inquiry/offer
     * counters to SharedPreferences, then reports through the listener. It updates an existing row
     * or inserts a new one. Only a successful insert marks the user as signed in. JSONException
     * from a required field is thrown before anything is written.
     */
    public static void storeAccountDetailsAndFinish(Activity activity, String accountType, JSONObject json, TaskCompletionListener taskCompletionListener) throws JSONException{
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor sharedPreferenceEditor = prefs.edit();

        int id = json.getInt("id");
        // Optional fields become null when absent, so dealers and individual users can share this
        // method, each sending only the name fields it has.
        String companyRegNo = json.has("company_reg_no") ? json.getString("company_reg_no") : null;
        String name = json.has("name") ? json.getString("name") : null;
        String firstName = json.has("first_name") ? json.getString("first_name") : null;
        String lastName = json.has("last_name") ? json.getString("last_name") : null;
        String email = json.getString("email");
        String mobileNumber = json.getString("mobile_number");
        Location location = new Location();
        location.setArea(json.has("location_address") ? json.getString("location_address") : null);
        location.setCity(json.getString("location_city"));
        location.setProvince(json.getString("location_province"));
        String locationJson = new Gson().toJson(location);
        boolean isAccountActivated = json.getInt("is_account_activated") == 1;
        // A missing approval key counts as not approved instead of throwing.
        boolean isAccountApproved = json.has("is_account_approved") && json.getInt("is_account_approved") == 1;
        String dateJoined = json.getString("date_joined");
        int isVerified = json.getInt("is_verified");
        // Missing counters default to 0 and are always written, overwriting earlier values.
        int myListingsCount = json.has("my_listings_count") ? json.getInt("my_listings_count") : 0;
        int receivedInquiriesCount = json.has("received_inquiries_count") ? json.getInt("received_inquiries_count") : 0;
        int receivedOffersCount = json.has("received_offers_count") ? json.getInt("received_offers_count") : 0;


        //Database
        CarsZMDatabase database = new CarsZMDatabase(activity);
        // An existing row for this account type and id takes the update path, in which unchanged
        // values are cleared before the update.
        if(database.doesAccountExist(accountType, id)){
            Account storedAccount = database.getAccount(accountType, id);
            //Compare fields; only changed values are kept
            companyRegNo = (companyRegNo != null && !companyRegNo.equals(storedAccount.getCompanyRegNo())) ? companyRegNo : null;
            // For example, a stored name "Ann" and incoming name "Ann" give null here, while a new
            // value passes through. A null also results when the key was absent from the JSON.
            name = (name != null && !name.equals(storedAccount.getName())) ? name : null;
            firstName = (firstName != null && !firstName.equals(storedAccount.getFirstName())) ? firstName : null;
            lastName = (lastName != null && !lastName.equals(storedAccount.getLastName())) ? lastName : null;
            email = (email != null && !email.equals(storedAccount.getEmail())) ? email : null;
            mobileNumber = (mobileNumber != null && !mobileNumber.equals(storedAccount.getMobileNumber())) ? mobileNumber : null;
            // Locations are compared as Gson JSON against the stored text form, so any difference
            // in field values or serialized field order counts as a change.
            location = (locationJson != null && !locationJson.equals(storedAccount.getLocationText())) ? location : null;

            Account account = new Account();
            account.setId(id);
            account.setAccountType(accountType);
            account.setCompanyRegNo(companyRegNo);
            account.setName(name);
            account.setFirstName(firstName);
            account.setLastName(lastName);
            account.setEmail(email);
            account.setMobileNumber(mobileNumber);
            account.setLocation(location);
            account.setAccountActivated(isAccountActivated);
            account.setAccountApproved(isAccountApproved);
            account.setIsVerified(isVerified);
            // On this path the counters are applied before the database update, so they persist
            // even if the update fails.
            sharedPreferenceEditor.putInt("my_listings_count", myListingsCount);
            sharedPreferenceEditor.putInt("received_inquiries_count", receivedInquiriesCount);
            sharedPreferenceEditor.putInt("received_offers_count", receivedOffersCount);
            // apply() writes asynchronously; the listener may fire before the preferences reach
            // disk, though in-memory reads already see the new values.
            sharedPreferenceEditor.apply();

            Log.e("Updated Account Details:", new Gson().toJson(account));

            // The listener receives the database update's result directly.
            boolean isTaskComplete = database.updateAccount(account);
            taskCompletionListener.OnTaskComplete(isTaskComplete);

        }else{
            // A new row gets every field as parsed, including dateJoined, which the update path
            // leaves out.
            Account account = new Account();
            account.setId(id);
            account.setAccountType(accountType);
            account.setCompanyRegNo(companyRegNo);
            account.setName(name);
            account.setFirstName(firstName);
            account.setLastName(lastName);
            account.setEmail(email);
            account.setMobileNumber(mobileNumber);
            account.setLocation(location);
            account.setAccountActivated(isAccountActivated);
            account.setAccountApproved(isAccountApproved);
            // Only the insert path records the join date, so it is set once, on first sign-in.
            account.setDateJoined(dateJoined);
            account.setIsVerified(isVerified);
            sharedPreferenceEditor.putInt("my_listings_count", myListingsCount);
            sharedPreferenceEditor.putInt("received_inquiries_count", receivedInquiriesCount);
            sharedPreferenceEditor.putInt("received_offers_count", receivedOffersCount);

            // The editor's changes, counters included, are applied only if the insert succeeds. On
            // failure they are dropped along with the sign-in flag.
            boolean isTaskComplete = database.addAccount(account);
            if(isTaskComplete){
                // Marks the session as signed in and removes the saved "fragmentPosition" so a
                // stale screen position is not restored.
                sharedPreferenceEditor.putBoolean(PREF_SIGNED_IN, true);
                sharedPreferenceEditor.remove("fragmentPosition");
                sharedPreferenceEditor.apply();

                taskCompletionListener.OnTaskComplete(true);
            }else{
                // No preferences are written on this path.
                taskCompletionListener.OnTaskComplete(false);
            }
        }
    }

    /**
     * Set to true by storeAccountDetailsAndFinish after a first successful insert of an account
     * row.
     */
    public final static String PREF_SIGNED_IN = "signed_in";

    /**
     * Key and threshold for counting app resumes; they are not read here.
     */
    public final static String PREFS_APP_RESUME_COUNT = "app_resume_count";
    public final static int PREFS_APP_RESUME_COUNT_THRESHOLD = 5;
    /**
     * Shared log tag string. The helpers in this class log under their own tags.
     */
    public static String TAG = "Cars-ZM";
    /**
     * Preference keys for stored timestamps in milliseconds; nothing in this class reads or writes
     * them.
     */
    public static String APP_LISTING_DATA_EXPIRY_TIME_MILLIS = "app_listing_data_expiry_time";
    public static String APP_DATA_LAST_CHECK_TIME_MILLIS = "app_data_expiry_time";
    /**
     * Fade-in duration in milliseconds used by loadProfileImage's displayer.
     */
    public static int ANIM_DURATION = 400;
    /**
     * loadProfileImage reads the update flag with default true, so a profile picture is downloaded
     * until a successful save sets it to false.
     */
    public static final String PREF_UPDATE_PROFILE_PICTURE = "update_profile_picture";
    public static final String PREF_SKIP_PROFILE_PICTURE = "skip_profile_picture";
    /**
     * File name used both locally and on the server, so the download URL and the cached file share
     * it.
     */
    public static final String PROFILE_IMAGE_FILE_NAME = "PROFILE_IMAGE.png";
    /**
     * Request codes for picking and cropping an image. They are matched in onActivityResult
     * elsewhere and must not clash with the other codes here.
     */
    public static final int IMAGE_PICK_REQUEST_CODE = 555;
    public static final int CROP_REQUEST_CODE = 333;

    /**
     * Path inside the app's external "images" directory. getExternalFilesDir can return null when
     * external storage is unavailable, and the concatenation would then embed "null".
     */
    public static String getProfileImageFilePath(Context context){
        return context.getExternalFilesDir("images") + File.separator + CarsZM.PROFILE_IMAGE_FILE_NAME;
    }

    /**
     * Shows the profile picture from the local file when one exists. Otherwise, while the update
     * flag is true, it downloads the picture from the account's server folder and caches it. Once
     * the flag is false and the file is gone, nothing is loaded and the ImageView keeps its
     * current content.
     */
    public static void loadProfileImage(Activity context, Account account, ImageView imageView){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true so a fresh install tries the download.
        boolean updateProfilePicture = sharedPreferences.getBoolean(PREF_UPDATE_PROFILE_PICTURE, true);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(R.drawable.avatar_grey)
                .showImageOnFail(R.drawable.avatar_grey)
                .displayer(new FadeInBitmapDisplayer(ANIM_DURATION))
                .build();
        // The image loader is a process-wide singleton. It is initialised lazily here with default
        // settings unless something else already did.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }

        String imageFilePath = CarsZM.getProfileImageFilePath(context);
        File file = new File(imageFilePath);
        // The local copy always wins over the server copy, so a newer server image appears only
        // after the file is removed.
        if(file.exists()){
            Log.e("Profile Image", "Exists");
            ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), imageView, options);
        }else{
            Log.e("Profile Image", "Doesn't Exist");
            // The flag gates only the download; the local-file branch above ignores it.
            if(updateProfilePicture){
                // Dealer accounts read from the dealers folder and all other account types from
                // the users folder, then the account id and fixed file name are appended.
                // getAccountType must be non-null.
                String url = (account.getAccountType().equals("dealer") ? ServerConstants.DEALERS_FOLDER_URL : ServerConstants.USERS_FOLDER_URL) + account.getId() + File.separator + CarsZM.PROFILE_IMAGE_FILE_NAME;
                ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) { }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure or cancellation the grey avatar is loaded through the
                        // loader's drawable scheme so the fade and options stay consistent.
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.avatar_grey, imageView, options);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap is set directly and then written to disk. Later calls find
                        // the file and skip the network.
                        if (loadedImage != null) {
                            imageView.setImageBitmap(loadedImage);

                            // Saves as PNG under PROFILE_IMAGE_FILE_NAME. The flags change only on
                            // SUCCESSFUL, so a failed save leaves the download enabled for next
                            // time.
                            new SaveImageTask(context, loadedImage, Bitmap.CompressFormat.PNG, CarsZM.PROFILE_IMAGE_FILE_NAME, false, new SaveImageTask.OnCompletionListener() {
                                @Override
                                public void onTaskComplete(int result, String imagePath) {
                                    if(result == SaveImageTask.SUCCESSFUL){
                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                        // Setting skip and clearing update together stop further
                                        // downloads. Each flag is written by its own editor and
                                        // apply call.
                                        sharedPreferences.edit().putBoolean(PREF_SKIP_PROFILE_PICTURE, true).apply();
                                        sharedPreferences.edit().putBoolean(PREF_UPDATE_PROFILE_PICTURE, false).apply();
                                    }
                                }
                            }).execute();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.avatar_grey, imageView, options);
                    }
                });
            }
        }
    }

    /**
     * Guest means the database has no current account, whatever the PREF_SIGNED_IN flag holds.
     */
    public static boolean isGuestUser(Context context){
        CarsZMDatabase database = new CarsZMDatabase(context);
        Account currentUser = database.getCurrentAccount();
        return currentUser == null;
    }

    /**
     * Keys for passing a result receiver and a location through intents.
     */
    public final static String RECEIVER_RESULT_DATA = "receiver_results";
    public final static String INTENT_EXTRA_RECEIVER = "receiver";
    public final static String INTENT_EXTRA_LOCATION = "location";
    /**
     * Result codes carried with those results, 0 for success and 1 for failure.
     */
    public final static int SUCCESS_RESULT = 0;
    public final static int FAILURE_RESULT = 1;

    /**
     * Further request codes continuing after EDIT_LISTING_REQUEST_CODE (112). They keep each edit
     * screen's result distinct in onActivityResult.
     */
    public final static int EDIT_INQUIRY_REQUEST_CODE = 113;
    public final static int EDIT_OFFER_REQUEST_CODE = 114;
    public final static int EDIT_ACCOUNT_REQUEST_CODE = 115;
}
