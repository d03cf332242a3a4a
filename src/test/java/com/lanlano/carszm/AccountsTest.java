/*
 * Robolectric drives the app's account activities against the server that TestServer starts before
 * each test. Each test checks the screens, the local account database, shared preferences and the
 * server's own records. Helpers type into fields, click views, answer confirmation dialogs, and
 * wait for toasts or the next activity through TestServer.waitFor, since server replies come
 * asynchronously. Activities a screen starts are built with Robolectric.buildActivity, and their
 * results are handed back with receiveResult.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.dialogs.DialogSelectLocationCity;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.AppDataUpdater;
import com.lanlano.carszm.utils.CarsZM;
import com.lanlano.carszm.utils.ImageCropper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account screens against the stand-in server, driven as a user drives them: sign up, the new
 * account's picture, log in, the account tab, editing, password change and reset, deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences, where the sign-in and skip-picture flags are checked.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // Runs before every test, so each test can sign up its own accounts on a server that is
        // already started.
        TestServer.start();
    }

    // ---------------------------------------------------------------- helpers

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Also reads EditText fields, since EditText is a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Answers Yes in the confirmation dialog just shown (a platform or an AppCompat one). */
    private static void confirm() {
        // The cast depends on which dialog class was shown; any other dialog type fails with a
        // ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    /** The text of the toast that the action leads to, once it shows. */
    private static String toastAfter(Runnable action) {
        // The count is taken before the action so that an earlier toast, even with the same text,
        // does not end the wait.
        int before = ShadowToast.shownToastCount();
        action.run();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen of the app started (the main screen's permission requests left aside). */
    private static Intent started(Activity screen) {
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> {
            // Drains started intents that have no component, such as permission requests, until
            // one naming an activity appears; the empty loop body is intended.
            while ((next[0] = shadowOf(screen).getNextStartedActivity()) != null && next[0].getComponent() == null) {
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static void assertOpens(Class<?> expected, Intent intent) {
        // With no component, the intent's own text is compared, so a failure message shows what
        // was started.
        assertEquals(expected.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
    }

    private static JSONObject serverAccount(String type, int id) throws JSONException {
        JSONObject json = TestServer.call(api -> api.getAccountDetails(type, id));
        // null when the server reports failure, which the deletion test relies on to show the
        // account is gone.
        return json.getBoolean("successful") ? json.getJSONObject("response").getJSONObject(type) : null;
    }

    private static byte[] servedPicture(String folderUrl, int id) throws IOException {
        // The served picture is read as raw bytes so it can be compared byte for byte with the
        // local crop.
        try (InputStream in = new URL(folderUrl + id + "/PROFILE_IMAGE.png").openStream()) {
            return in.readAllBytes();
        }
    }

    /** The server's provinces and cities, stored as the splash screen stores app data. */
    private void loadCities() throws JSONException {
        // Only the province and city tables are taken from the app data and passed on under the
        // same keys.
        JSONObject data = TestServer.call(Api::getAppData).getJSONObject("response");
        JSONObject locations = new JSONObject().put("location_provinces", data.get("location_provinces"))
                .put("location_cities", data.get("location_cities"));
        // A one-element array, because the anonymous listener can only change state held in an
        // effectively final variable.
        boolean[] done = {false};
        new AppDataUpdater(app, locations, true, new AppDataUpdater.AppDataUpdateCompleteListener() {
            @Override
            public void OnDataUpdateComplete(boolean isComplete, String message) {
                done[0] = true;
            }

            @Override
            public void OnUpdateProgress(int totalItemsProcessed, int totalItems) {
            }
        }).execute();
        // Waits for the listener's call whatever isComplete says.
        TestServer.waitFor(() -> done[0]);
    }

    /** Taps the city field and picks the city in the dialog it opens. */
    private static void chooseCity(AppCompatActivity screen, String city) {
        click(screen, R.id.city);
        // Idling runs the pending fragment transaction, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogSelectLocationCity dialog = (DialogSelectLocationCity) screen.getSupportFragmentManager()
                .findFragmentByTag("SELECT LOCATION CITY");
        // The search text filters the list, and the first row is then taken as the chosen city.
        dialog.searchQuery.setText(city);
        RecyclerView rv = dialog.rv;
        // Measuring and laying out the RecyclerView makes it bind rows; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the photo picker the screen opened with the photo, crops it in ImageCropper, hands the crop back. */
    private static String pickAndCrop(Activity screen, String photoPath) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen's first started intent is the photo picker, answered with a file Uri for the
        // photo.
        Intent picker = shadow.getNextStartedActivity();
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photoPath))));
        // Handling the picker result makes the screen start ImageCropper, whose intent is reused
        // to build the cropper.
        Intent crop = shadow.getNextStartedActivity();
        assertOpens(ImageCropper.class, crop);
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class, crop).setup().get();
        // In single-image mode, Crop saves the image and finishes, since no image follows.
        click(cropper, R.id.btn);
        Intent result = shadowOf(cropper).getResultIntent();
        // The cropper's own code and data go back to the screen, as the system would deliver them.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), result);
        return result.getStringExtra("filePath");
    }

    private static View accountTab(MainActivity main) {
        // Selecting the tab and idling lets the navigation commit before the fragment is looked
        // up.
        main.navView.setSelectedItemId(R.id.tabAccount);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        // The primary navigation fragment is the destination now shown.
        Fragment tab = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(tab instanceof FragmentAccount);
        return tab.getView();
    }

    // ---------------------------------------------------------------- sign up

    private ActivitySignUp signUpForm(String email, String mobileNumber) {
        // Fills the fields shared by both account types with the same password twice, so only the
        // type-specific fields and the city remain.
        ActivitySignUp screen = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
        type(screen, R.id.email, email);
        type(screen, R.id.mobileNumber, mobileNumber);
        type(screen, R.id.password, "secret123");
        type(screen, R.id.passwordC, "secret123");
        return screen;
    }

    @Test
    public void userSignsUpAndGoesOnToThePictureScreenWhileATakenEmailIsRefused() throws Exception {
        // The city dialog lists rows only after the cities are stored.
        loadCities();
        ActivitySignUp screen = signUpForm("signup.user@example.com", "971234567");
        type(screen, R.id.firstName, "Chanda");
        type(screen, R.id.lastName, "Phiri");
        // The button stays disabled while no city is chosen, even with the names filled in.
        assertFalse(screen.findViewById(R.id.btnSignUp).isEnabled());
        chooseCity(screen, "Ndola");
        // Choosing a city fills in its province.
        assertEquals("Copperbelt", text(screen.getWindow().getDecorView(), R.id.province));
        assertTrue(screen.findViewById(R.id.btnSignUp).isEnabled());
        // A matching confirmation doesn't make a too short password acceptable
        type(screen, R.id.password, "short12");
        type(screen, R.id.passwordC, "short12");
        // A seven-character password is rejected while the nine-character one below is accepted.
        assertFalse(screen.findViewById(R.id.btnSignUp).isEnabled());
        type(screen, R.id.password, "secret123");
        type(screen, R.id.passwordC, "secret123");
        assertTrue(screen.findViewById(R.id.btnSignUp).isEnabled());

        click(screen, R.id.btnSignUp);
        // The request is sent only after the confirmation dialog is answered.
        confirm();
        assertOpens(ActivityNewAccountProfilePicture.class, started(screen));
        Account stored = new CarsZMDatabase(app).getCurrentAccount();
        assertEquals("Chanda", stored.getFirstName());
        // The nine digits typed are stored with the country prefix added.
        assertEquals("+260971234567", stored.getMobileNumber());
        assertEquals("Copperbelt", stored.getLocation().getProvince());
        assertTrue(prefs.getBoolean(CarsZM.PREF_SIGNED_IN, false));
        assertEquals("Phiri", serverAccount("user", stored.getId()).getString("last_name"));

        // Same email with a different mobile number, so only the email can cause the refusal.
        ActivitySignUp again = signUpForm("signup.user@example.com", "961234567");
        type(again, R.id.firstName, "Other");
        type(again, R.id.lastName, "Person");
        chooseCity(again, "Ndola");
        click(again, R.id.btnSignUp);
        assertEquals("An account with this email already exists", toastAfter(AccountsTest::confirm));
        // After the refusal no next screen is started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void dealerSignsUpWithItsCompanyDetails() throws Exception {
        loadCities();
        ActivitySignUp screen = signUpForm("signup.dealer@example.com", "761234567");
        // The dealer tab itself only says that dealer registration is coming: its form is used here
        screen.accountType = "dealer";
        type(screen, R.id.companyRegNo, "PACRA-77");
        type(screen, R.id.name, "Copper Motors");
        type(screen, R.id.area, "Plot 9, Freedom Way");
        chooseCity(screen, "Kitwe");
        // The dealer form enables sign-up without first or last names.
        assertTrue(screen.findViewById(R.id.btnSignUp).isEnabled());

        click(screen, R.id.btnSignUp);
        confirm();
        assertOpens(ActivityNewAccountProfilePicture.class, started(screen));
        Account stored = new CarsZMDatabase(app).getCurrentAccount();
        assertEquals("dealer", stored.getAccountType());
        assertEquals("Copper Motors", stored.getName());
        JSONObject server = serverAccount("dealer", stored.getId());
        assertEquals("PACRA-77", server.getString("company_reg_no"));
        // The area field is kept on the server as location_address.
        assertEquals("Plot 9, Freedom Way", server.getString("location_address"));
        assertEquals("Kitwe", server.getString("location_city"));
    }

    // ---------------------------------------------------------------- new account's picture

    @Test
    public void newAccountPictureIsCroppedSquareAndUploaded() throws Exception {
        // signUp creates the account on the server and gives its JSON; signIn stores it locally
        // and returns it as an Account.
        Account account = TestServer.signIn("user", TestServer.signUp("user", "picture.user@example.com"));
        ActivityNewAccountProfilePicture screen = Robolectric.buildActivity(ActivityNewAccountProfilePicture.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Mwila Banda", text(root, R.id.userName));
        assertEquals("picture.user@example.com", text(root, R.id.userEmail));
        assertEquals(app.getString(R.string.image_notice_user), text(root, R.id.imageNotice));

        click(screen, R.id.imagePick);
        String cropped = pickAndCrop(screen, TestServer.photo("picture.jpg", Color.RED));
        // The crop is saved at the app's profile image path, not under a numbered name.
        assertEquals(CarsZM.getProfileImageFilePath(app), cropped);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        // Equal sides show that the crop used a 1:1 ratio.
        assertEquals(size.outWidth, size.outHeight);

        Intent next = started(screen);
        assertOpens(MainActivity.class, next);
        // CLEAR_TASK means Back cannot return to the sign-up screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The uploaded file matches the local crop byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped)), servedPicture(ServerConstants.USERS_FOLDER_URL, account.getId()));
    }

    @Test
    public void newDealerSkipsItsLogo() throws Exception {
        TestServer.signIn("dealer", TestServer.signUp("dealer", "skip.dealer@example.com"));
        ActivityNewAccountProfilePicture screen = Robolectric.buildActivity(ActivityNewAccountProfilePicture.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Lusaka Motors", text(root, R.id.userName));
        assertEquals(app.getString(R.string.image_notice_dealer), text(root, R.id.imageNotice));

        click(screen, R.id.skip);
        // Skipping records the choice in preferences before moving on.
        assertTrue(prefs.getBoolean(CarsZM.PREF_SKIP_PROFILE_PICTURE, false));
        Intent next = started(screen);
        assertOpens(MainActivity.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void logInRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        TestServer.signUp("user", "login.user@example.com");
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        click(screen, R.id.signUp);
        // started drains this intent, so the next call only sees the forgot-password screen.
        assertOpens(ActivitySignUp.class, started(screen));
        click(screen, R.id.forgotPassword);
        assertOpens(ActivityForgotPassword1.class, started(screen));

        type(screen, R.id.email, "login.user@example.com");
        type(screen, R.id.password, "password2");
        assertEquals("Wrong email or password", toastAfter(() -> click(screen, R.id.btnLogin)));
        // A refused login stores no account.
        assertNull(new CarsZMDatabase(app).getCurrentAccount());

        type(screen, R.id.password, "password1");
        click(screen, R.id.btnLogin);
        Intent next = started(screen);
        assertOpens(MainActivity.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("login.user@example.com", new CarsZMDatabase(app).getCurrentAccount().getEmail());
        assertTrue(prefs.getBoolean(CarsZM.PREF_SIGNED_IN, false));
    }

    @Test
    public void guestGoesToTheMainScreen() {
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        click(screen, R.id.guest);
        assertOpens(MainActivity.class, started(screen));
        // The login screen finishes once the guest continues.
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- account tab

    @Test
    public void signedOutAccountTabOffersLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = accountTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.btnEditAccount).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.optionSignOut).getVisibility());

        // Offers need a signed-in account, while saved searches open without one.
        assertEquals("Log in to view offers", toastAfter(() -> tab.findViewById(R.id.optionOffers).performClick()));
        tab.findViewById(R.id.optionSavedSearches).performClick();
        assertOpens(ActivitySavedSearches.class, started(main));
        tab.findViewById(R.id.btnLogin).performClick();
        assertOpens(ActivityLogin.class, started(main));
    }

    @Test
    public void accountTabShowsTheAccountWithItsBadgesAndSignsOut() throws Exception {
        // Stored without a first name, which the server's account details then supply
        JSONObject signedUp = TestServer.signUp("user", "tab.user@example.com");
        // Removing the first name before signIn leaves it missing locally; the tab later fills it
        // in from the server.
        signedUp.remove("first_name");
        Account seller = TestServer.signIn("user", signedUp);
        int listingId = TestServer.postListing(seller, "Toyota", "Hilux", 250000, null);
        int buyerId = TestServer.signUp("user", "tab.buyer@example.com").getInt("id");
        // One inquiry and one offer from another account give the seller's badges a count of 1
        // each.
        TestServer.call(api -> api.addInquiry("user", buyerId, listingId, "Is it still available?"));
        TestServer.call(api -> api.addOffer("user", buyerId, listingId, 230000, "Cash today"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = accountTab(main);
        assertEquals("+260971234567", text(tab, R.id.profilePhoneNumber));
        assertEquals(View.GONE, tab.findViewById(R.id.btnLogin).getVisibility());
        // The counts come with the account the tab gets from the server
        TestServer.waitFor(() -> tab.findViewById(R.id.cvInquiriesCount).getVisibility() == View.VISIBLE);
        assertEquals("Mwila Banda", text(tab, R.id.profileName));
        assertEquals("Mwila", new CarsZMDatabase(app).getCurrentAccount().getFirstName());
        assertEquals("1", text(tab, R.id.cvInquiriesCountText));
        assertEquals("1", text(tab, R.id.cvOffersCountText));
        tab.findViewById(R.id.optionMyListings).performClick();
        assertOpens(ActivityMyListings.class, started(main));

        tab.findViewById(R.id.optionSignOut).performClick();
        confirm();
        Intent next = started(main);
        assertOpens(ActivitySplashScreen.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(new CarsZMDatabase(app).getCurrentAccount());
        // Signing out removes the flag entirely, not just sets it to false.
        assertFalse(prefs.contains(CarsZM.PREF_SIGNED_IN));
    }

    // ---------------------------------------------------------------- edit account

    /** Opens the edit screen from the tab, as the tab starts it (request 115). */
    private static ActivityEditAccount openEdit(MainActivity main, View tab, Intent[] request) {
        tab.findViewById(R.id.btnEditAccount).performClick();
        request[0] = started(main);
        assertOpens(ActivityEditAccount.class, request[0]);
        // Built from the intent the tab started, so the edit screen gets the same extras.
        return Robolectric.buildActivity(ActivityEditAccount.class, request[0]).setup().get();
    }

    /**
     * Waits for the edit screen to finish, since saving goes through the server, then hands its
     * result to the main screen so the tab refreshes.
     */
    private static void save(MainActivity main, ActivityEditAccount edit, Intent request) {
        assertTrue(edit.findViewById(R.id.btnSave).isEnabled());
        click(edit, R.id.btnSave);
        confirm();
        TestServer.waitFor(edit::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void accountEditedTwiceFromTheAccountTab() throws Exception {
        Account account = TestServer.signIn("user", TestServer.signUp("user", "edit.user@example.com"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = accountTab(main);
        Intent[] request = new Intent[1];

        ActivityEditAccount edit = openEdit(main, tab, request);
        assertEquals("971234567", text(edit.getWindow().getDecorView(), R.id.mobileNumber));
        // Saving stays disabled until a field differs from the stored account.
        assertFalse(edit.findViewById(R.id.btnSave).isEnabled());
        type(edit, R.id.firstName, "Mutale");
        type(edit, R.id.mobileNumber, "961111111");
        save(main, edit, request[0]);
        assertEquals("Mutale Banda", text(tab, R.id.profileName));
        assertEquals("+260961111111", text(tab, R.id.profilePhoneNumber));
        assertEquals("+260961111111", new CarsZMDatabase(app).getCurrentAccount().getMobileNumber());
        JSONObject server = serverAccount("user", account.getId());
        assertEquals("Mutale", server.getString("first_name"));
        assertEquals("+260961111111", server.getString("mobile_number"));

        // The edited number shows as its nine digits and counts as unchanged until it changes
        ActivityEditAccount second = openEdit(main, tab, request);
        // The stored number appears as nine digits, without the prefix.
        assertEquals("961111111", text(second.getWindow().getDecorView(), R.id.mobileNumber));
        type(second, R.id.lastName, "Zulu");
        type(second, R.id.lastName, "Zulus");
        type(second, R.id.lastName, "Banda");
        // Typing the original value back disables saving again: fields are compared to the stored
        // values, not counted as edits.
        assertFalse(second.findViewById(R.id.btnSave).isEnabled());
        type(second, R.id.mobileNumber, "771234567");
        save(main, second, request[0]);
        assertEquals("+260771234567", text(tab, R.id.profilePhoneNumber));
        assertEquals("+260771234567", serverAccount("user", account.getId()).getString("mobile_number"));
    }

    @Test
    public void dealerChangesItsLogoAndCity() throws Exception {
        loadCities();
        Account dealer = TestServer.signIn("dealer", TestServer.signUp("dealer", "edit.dealer@example.com"));
        // Opened without a request, so its result is read from the edit screen itself.
        ActivityEditAccount edit = Robolectric.buildActivity(ActivityEditAccount.class).setup().get();
        // The account type shows as the field's hint.
        assertEquals("Dealer", ((TextView) edit.findViewById(R.id.accountType)).getHint().toString());

        click(edit, R.id.profileImageEdit);
        String cropped = pickAndCrop(edit, TestServer.photo("logo.jpg", Color.BLUE));
        chooseCity(edit, "Livingstone");
        assertEquals("Southern", text(edit.getWindow().getDecorView(), R.id.province));
        click(edit, R.id.btnSave);
        confirm();
        TestServer.waitFor(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result carries the updated account as Gson JSON in "updatedAccount".
        Account returned = new Gson().fromJson(shadowOf(edit).getResultIntent().getStringExtra("updatedAccount"), Account.class);
        assertEquals("Livingstone", returned.getLocation().getCity());
        assertEquals("Southern", new CarsZMDatabase(app).getCurrentAccount().getLocation().getProvince());
        assertEquals("Southern", serverAccount("dealer", dealer.getId()).getString("location_province"));
        // A dealer's logo is served from the dealers folder.
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped)), servedPicture(ServerConstants.DEALERS_FOLDER_URL, dealer.getId()));
    }

    // ---------------------------------------------------------------- passwords

    @Test
    public void forgottenPasswordIsResetThroughTheThreeScreens() throws Exception {
        TestServer.signUp("user", "forgot.user@example.com");
        ActivityForgotPassword1 step1 = Robolectric.buildActivity(ActivityForgotPassword1.class).setup().get();
        type(step1, R.id.email, "nobody.here@example.com");
        // An email with no account is refused before any code is sent.
        assertEquals("No account is registered with this email", toastAfter(() -> click(step1, R.id.btn)));

        type(step1, R.id.email, "forgot.user@example.com");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The reset code is read from what is printed to System.out while the request runs; the
        // stream is restored in finally even if the wait fails.
        System.setOut(new PrintStream(log, true));
        Intent toStep2;
        try {
            click(step1, R.id.btn);
            toStep2 = started(step1);
        } finally {
            System.setOut(out);
        }
        assertOpens(ActivityForgotPassword2.class, toStep2);
        // Captures the digits printed after the account's email.
        Matcher code = Pattern.compile("password reset code for forgot\\.user@example\\.com: (\\d+)").matcher(log.toString());
        assertTrue(code.find());

        ActivityForgotPassword2 step2 = Robolectric.buildActivity(ActivityForgotPassword2.class, toStep2).setup().get();
        type(step2, R.id.code, "1234");
        // A wrong code is refused, and the real one then leads on.
        assertEquals("Invalid or expired code", toastAfter(() -> click(step2, R.id.btn)));
        type(step2, R.id.code, code.group(1));
        click(step2, R.id.btn);
        Intent toStep3 = started(step2);
        assertOpens(ActivityForgotPassword3.class, toStep3);

        ActivityForgotPassword3 step3 = Robolectric.buildActivity(ActivityForgotPassword3.class, toStep3).setup().get();
        type(step3, R.id.password, "short12");
        type(step3, R.id.passwordC, "short12");
        // A seven-character password is rejected here too.
        assertFalse(step3.findViewById(R.id.btn).isEnabled());
        type(step3, R.id.password, "renewed123");
        type(step3, R.id.passwordC, "renewed123");
        click(step3, R.id.btn);
        // Confirming shows the toast, then the login screen opens.
        assertEquals("Password changed", toastAfter(AccountsTest::confirm));
        assertOpens(ActivityLogin.class, started(step3));

        // A fresh login with the new password reaches the main screen.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.email, "forgot.user@example.com");
        type(login, R.id.password, "renewed123");
        click(login, R.id.btnLogin);
        assertOpens(MainActivity.class, started(login));
    }

    @Test
    public void codeResentAfterTheTimeOutOrTheServersReasonShown() throws Exception {
        int id = TestServer.signUp("user", "resend.user@example.com").getInt("id");
        // Step two is opened directly with the two extras it reads, skipping step one.
        Intent intent = new Intent(app, ActivityForgotPassword2.class)
                .putExtra("accountType", "user").putExtra("email", "resend.user@example.com");
        ActivityForgotPassword2 step2 = Robolectric.buildActivity(ActivityForgotPassword2.class, intent).setup().get();
        View resendContainer = step2.findViewById(R.id.resendContainer);

        // After three minutes the code counts as expired: submitting is disabled and the resend
        // link shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(step2.findViewById(R.id.btn).isEnabled());
        assertEquals(View.VISIBLE, resendContainer.getVisibility());
        // Resending enables the button again and hides the resend link.
        assertEquals("Reset code has been sent to your email", toastAfter(() -> click(step2, R.id.resend)));
        assertTrue(step2.findViewById(R.id.btn).isEnabled());
        assertEquals(View.GONE, resendContainer.getVisibility());

        // The account is deleted on the server; after another timeout, resending shows the
        // server's message instead.
        TestServer.call(api -> api.deleteAccount("user", id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("No account is registered with this email", toastAfter(() -> click(step2, R.id.resend)));
    }

    @Test
    public void passwordChangedAfterTheCurrentOneIsConfirmed() throws Exception {
        TestServer.signIn("dealer", TestServer.signUp("dealer", "change.dealer@example.com"));
        ActivityChangePassword1 step1 = Robolectric.buildActivity(ActivityChangePassword1.class).setup().get();
        type(step1, R.id.password, "password2");
        // The current password is checked before step two opens.
        assertEquals("Incorrect password", toastAfter(() -> click(step1, R.id.btn)));
        type(step1, R.id.password, "password1");
        click(step1, R.id.btn);
        Intent next = started(step1);
        assertOpens(ActivityChangePassword2.class, next);

        ActivityChangePassword2 step2 = Robolectric.buildActivity(ActivityChangePassword2.class, next).setup().get();
        type(step2, R.id.password, "short12");
        type(step2, R.id.passwordC, "short12");
        assertFalse(step2.findViewById(R.id.btn).isEnabled());
        type(step2, R.id.password, "changed123");
        type(step2, R.id.passwordC, "changed124");
        // Matching lengths are not enough: a confirmation that differs keeps the button disabled.
        assertFalse(step2.findViewById(R.id.btn).isEnabled());
        type(step2, R.id.passwordC, "changed123");
        click(step2, R.id.btn);
        assertEquals("Password changed", toastAfter(AccountsTest::confirm));
        // Step two finishes once the change is confirmed.
        assertTrue(step2.isFinishing());
        // A direct login call checks that the server now accepts the new password.
        assertTrue(TestServer.call(api -> api.loginAccount("dealer", "change.dealer@example.com", "changed123", null))
                .getBoolean("successful"));
    }

    // ---------------------------------------------------------------- delete account

    @Test
    public void accountDeletedOnlyWithItsPassword() throws Exception {
        Account account = TestServer.signIn("user", TestServer.signUp("user", "delete.user@example.com"));
        ActivityDeleteAccount screen = Robolectric.buildActivity(ActivityDeleteAccount.class).setup().get();
        type(screen, R.id.password, "password2");
        click(screen, R.id.btn);
        assertEquals("Incorrect password", toastAfter(AccountsTest::confirm));
        // After the refusal the account still exists on the server.
        assertTrue(serverAccount("user", account.getId()) != null);

        type(screen, R.id.password, "password1");
        click(screen, R.id.btn);
        // The right password needs one more confirmation before deletion.
        confirm();
        Intent next = started(screen);
        assertOpens(ActivityLogin.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(serverAccount("user", account.getId()));
        assertNull(new CarsZMDatabase(app).getCurrentAccount());
        // Deletion clears the local account and the sign-in flag as signing out does.
        assertFalse(prefs.contains(CarsZM.PREF_SIGNED_IN));
    }
}
