/*
 * Shows one account's public profile and its listings, fetched page by page from the server.
 * onCreate reads the account id from the intent, wires up scrolling, search and sort, then
 * requests page 1. getListingsForAccount checks connectivity, calls the API, appends parsed
 * listings to the shared listings list and hands off to displayContent, which fills the header,
 * sorts the list locally and builds or refreshes the adapter. A null element in listings marks the
 * loading row or the end-of-list row, so every reader of the list must skip or remove nulls. The
 * fields isLoading, page and hasListReachedEnd together gate when the scroll listener may ask for
 * the next page.
 */
package com.lanlano.carszm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lanlano.carszm.adapters.ListingRvAdapter;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityViewProfile extends AppCompatActivity {

    /**
     * Grows across pages: each successful response is appended, and it stays null until a response
     * with at least one listing arrives.
     */
    private ArrayList<Listing> listings;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;

    /**
     * accountId stays -1 when the intent has no "id" extra; totalListings is the server's count,
     * shown in the header instead of the list size.
     */
    int accountId = -1, totalListings = 0;
    private CarsZMDatabase db;
    Account currentUser;
    Account account;

    private LinearLayout progressView;
    private ImageView profileImage, icVerified;
    private TextView profileName, profileJoined, profileActiveListings;
    private CardView btnSort;
    private EditText searchQuery;

    private ListingRvAdapter adapter;

    /**
     * isLoading blocks a second page request while one is in flight, and hasListReachedEnd stops
     * requests once the server reports the last page.
     */
    private boolean isLoading;
    private final int visibleThreshold = 2;
    private boolean hasListReachedEnd = false;
    private int page = 1;
    private static final int SET_SIZE = 25;
    /**
     * Sorting happens on the device; the comparator orders ascending and DESC then reverses the
     * list, so the default shows the latest listed first.
     */
    String sortParam = "date_listed", sortOrder = "DESC";
    private NestedScrollView nsv;

    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        db = new CarsZMDatabase(this);
        // The signed-in account from the local database, passed to the adapter when it is first
        // created.
        currentUser = db.getCurrentAccount();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null){
            accountId = intent.getIntExtra("id", -1);
        }else{
            Toast.makeText(this, "No intent found", Toast.LENGTH_SHORT).show();
            finish();
        }

        // An empty or failed image URI falls back to the grey avatar, and a loaded picture fades
        // in over CarsZM.ANIM_DURATION.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(R.drawable.avatar_grey)
                .showImageOnFail(R.drawable.avatar_grey)
                .displayer(new FadeInBitmapDisplayer(CarsZM.ANIM_DURATION))
                .build();
        // The image loader is a process-wide singleton, so it is configured only the first time
        // any screen gets here.
        if (!ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        nsv = findViewById(R.id.nsv);
        progressView = findViewById(R.id.progressView);
        profileImage = findViewById(R.id.profileImage);
        profileName = findViewById(R.id.profileName);
        icVerified = findViewById(R.id.icVerified);
        profileJoined = findViewById(R.id.profileJoined);
        profileActiveListings = findViewById(R.id.profileActiveListings);
        searchQuery = findViewById(R.id.searchQuery);
        btnSort = findViewById(R.id.btnSort);
        rv = findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        // Load the next page once the last visible item is close to the end of the list
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A list that never reached one full page of 25 never asks for more.
                if (listings.size() >= SET_SIZE) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (!hasListReachedEnd && !isLoading) {
                        // With 25 items loaded and the last visible position at 23, 25 <= 23 + 2
                        // holds and page 2 is requested.
                        if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // The counter moves forward before the request; displayContent(false)
                            // steps it back if the page fails.
                            page++;
                            Log.e("Page", String.valueOf(page));
                            getListingsForAccount(accountId, false, page);
                            // Set after the request starts; displayContent clears it whatever the
                            // outcome.
                            isLoading = true;
                        }
                    }
                }
            }
        });

        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSortDialog();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            // Holds the most recent filter result handed to the adapter.
            private ArrayList<Listing> searchedItems;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the first page has built the adapter does nothing.
                if (adapter == null){
                    return;
                }
                String query = s.toString().trim();
                if (!query.isEmpty()){
                    // Matches a case-insensitive prefix of make or model, so "toy" keeps a listing
                    // whose make is "Toyota"; null loading and end rows are dropped.
                    searchedItems = listings.stream().filter(l -> l != null && (l.getMake().toLowerCase().startsWith(query.toLowerCase()) || l.getModel().toLowerCase().startsWith(query.toLowerCase()))).collect(Collectors.toCollection(() -> new ArrayList<Listing>()));
                }else{
                    // An empty or blank query hands over the full list object itself, not a copy.
                    searchedItems = listings;
                }
                adapter.setSearchItems(searchedItems);
            }
        };

        searchQuery.addTextChangedListener(textWatcher);

        // The first load passes showProgress true so the full-screen progress view covers the
        // empty profile.
        getListingsForAccount(accountId, true, page);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The id and page come from the caller, and the page parameter hides the field of the same
     * name inside this method.
     */
    private void getListingsForAccount(int id, boolean showProgress, int page){
        Log.e("Fetching Listings", "Page: " + page);
        if (showProgress){
            nsv.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        // Only later pages get the in-list loading row, because the first load has no adapter yet
        // and uses the progress view.
        if (adapter != null){
            showLoading();
        }

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean hasInternet) {
                if (hasInternet){
                    new Api(ActivityViewProfile.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject jsonResponse) {
                            // The loading row is removed before new listings are appended, so real
                            // rows are never placed after it.
                            if (adapter != null){
                                hideLoading();
                            }
                            if (isSuccessful){
                                try {
                                    boolean successful = jsonResponse.getBoolean("successful");
                                    if (successful){
                                        JSONObject response = jsonResponse.getJSONObject("response");
                                        JSONObject accountDetails = response.getJSONObject("account_details");
                                        JSONObject listingDetails = response.getJSONObject("listings_details");
                                        JSONArray listings = listingDetails.getJSONArray("listings");
                                        // Once true, the scroll listener stops requesting pages
                                        // and displayContent appends the end row.
                                        hasListReachedEnd = listingDetails.getBoolean("is_end_of_list");
                                        totalListings = listingDetails.getInt("total_listings");
                                        account = CarsZM.parseAccountJson(accountDetails);
                                        if (listings.length() > 0){
                                            // The local JSONArray named listings hides the field,
                                            // so the field is reached through
                                            // ActivityViewProfile.this.
                                            if (ActivityViewProfile.this.listings == null){
                                                ActivityViewProfile.this.listings = new ArrayList<>();
                                            }

                                            for (int i = 0; i < listings.length(); i ++){
                                                JSONObject listingJson = listings.getJSONObject(i);
                                                Listing listing = CarsZM.parseListingJson(listingJson);
                                                ActivityViewProfile.this.listings.add(listing);
                                            }

                                            Log.e("List Size", String.valueOf(ActivityViewProfile.this.listings.size()));
                                        }
                                    }
                                    // Called even when the page held no listings, so the account
                                    // header is still filled in; a false flag from the server
                                    // takes the failure branch.
                                    displayContent(successful);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON is handled like a failed request, so a later
                                    // page rolls its counter back.
                                    displayContent(false);
                                    Toast.makeText(ActivityViewProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                displayContent(false);
                                Toast.makeText(ActivityViewProfile.this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).getListingsForAccount("user", id, 0, page);
                }else{
                    displayContent(false);
                    Toast.makeText(ActivityViewProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * The single place that turns the current fields into what is on screen, called after every
     * fetch and after each sort choice.
     */
    public void displayContent(boolean showContent){
        // Cleared first so that any outcome, success or failure, lets scrolling request again.
        isLoading = false;

        if (showContent){
            if (account != null){
                // Dealers and users keep their profile pictures under different server folders,
                // each in a subfolder named by the account id.
                String imageUrl = (account.getAccountType().equals("dealer")) ?
                        ServerConstants.DEALERS_FOLDER_URL + account.getId() + File.separator + CarsZM.PROFILE_IMAGE_FILE_NAME
                        : ServerConstants.USERS_FOLDER_URL + account.getId() + File.separator + CarsZM.PROFILE_IMAGE_FILE_NAME;
                ImageLoader.getInstance().displayImage(imageUrl, profileImage, options);

                // Dealers show one business name; other accounts show first and last name.
                if (account.getAccountType().equals("dealer")){
                    profileName.setText(String.format("%s", account.getName()));
                }else{
                    profileName.setText(String.format("%s %s", account.getFirstName(), account.getLastName()));
                }

                if (account.getIsVerified() == 1){
                    icVerified.setVisibility(View.VISIBLE);
                }else{
                    icVerified.setVisibility(View.GONE);
                }

                profileJoined.setText("Joined Cars-ZM: " + CarsZM.DISPLAY_DATE_FORMAT.format(account.getDateJoined()));
                profileActiveListings.setText(totalListings + " active listings");
            }

            if (listings != null){
                if (!listings.isEmpty()){
                    // The end-of-list row of an earlier display is dropped first; showEnd adds it
                    // back at the end.
                    listings.remove(null);
                    // Sorting runs on the whole loaded list every time, so rows from a new page
                    // are merged into order rather than left at the bottom.
                    listings.sort(new Comparator<Listing>() {
                        @Override
                        public int compare(Listing o1, Listing o2) {
                            if (sortParam.equals("date_listed")){
                                if (o1 != null && o2 != null){
                                    return o1.getDateListed().compareTo(o2.getDateListed());
                                }
                            }else if (sortParam.equals("price")){
                                if (o1 != null && o2 != null){
                                    return Double.compare(o1.getPrice(), o2.getPrice());
                                }
                            }else if (sortParam.equals("mileage")){
                                if (o1 != null && o2 != null){
                                    return Integer.compare(o1.getMileage(), o2.getMileage());
                                }
                            }else if (sortParam.equals("m_year")){
                                if (o1 != null && o2 != null){
                                    return Integer.compare(o1.getmYear(), o2.getmYear());
                                }
                            }
                            // Any other sort key, or a null on either side, counts as equal, and
                            // the stable list sort keeps those rows in their current order.
                            return 0;
                        }
                    });

                    // Example with prices 5000, 3000 and 8000: ascending gives 3000, 5000, 8000,
                    // and DESC turns it into 8000, 5000, 3000.
                    if (sortOrder.equals("DESC")){
                        Collections.reverse(listings);
                    }

                    // showEnd runs after the refresh so the end row is appended below the sorted
                    // listings.
                    if (adapter != null) {
                        adapter.refreshAdapter(hasListReachedEnd, listings);
                        if (hasListReachedEnd) {
                            showEnd();
                        }
                    }else{
                        // The adapter is created once, on the first display that has listings, and
                        // is reused for every later page and sort.
                        adapter = new ListingRvAdapter(ActivityViewProfile.this, listings, ListingRvAdapter.VIEW_TYPE_LIST, currentUser);
                        rv.setAdapter(adapter);
                    }
                    nsv.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                }else {
                    nsv.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                }
            }else{
                nsv.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        }else{
            // If a later page fails, the pages already shown stay visible and the page counter
            // steps back, so the next scroll asks for the failed page again; only the first load
            // hides the list.
            if (adapter != null){
                page--;
                nsv.setVisibility(View.VISIBLE);
            }else{
                nsv.setVisibility(View.GONE);
            }

            progressView.setVisibility(View.GONE);
        }
    }

    private void openSortDialog(){
        // Maps the current sort back to its row in the dialog, the inverse of the which handling
        // below; price with DESC gives row 2, and date_listed is row 0 whatever the order.
        int selectedIndex = 0;
        if (sortParam.equals("date_listed")){
            selectedIndex = 0;
        }else if (sortParam.equals("price")){
            selectedIndex = (sortOrder.equals("ASC")) ? 1 : 2;
        }else if (sortParam.equals("mileage")){
            selectedIndex = (sortOrder.equals("ASC")) ? 3 : 4;
        }else if (sortParam.equals("m_year")){
            selectedIndex = (sortOrder.equals("ASC")) ? 5 : 6;
        }

        // Rows in this resource array are expected in the order the which values below assume, 0
        // to 6.
        String[] items = getResources().getStringArray(R.array.settingsSortByArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort By");
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 always means latest first; every other row pairs a key with an explicit
                // direction.
                if (which == 0){
                    sortParam = "date_listed";
                    sortOrder = "DESC";
                }
                if (which == 1){
                    sortParam = "price";
                    sortOrder = "ASC";
                }
                if (which == 2){
                    sortParam = "price";
                    sortOrder = "DESC";
                }
                if (which == 3){
                    sortParam = "mileage";
                    sortOrder = "ASC";
                }
                if (which == 4){
                    sortParam = "mileage";
                    sortOrder = "DESC";
                }
                if (which == 5){
                    sortParam = "m_year";
                    sortOrder = "ASC";
                }
                if (which == 6){
                    sortParam = "m_year";
                    sortOrder = "DESC";
                }
                dialog.dismiss();
                // Re-sorts only the listings already loaded; the sort key is not sent with the
                // page request, so later pages are merged in locally.
                displayContent(true);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A null element stands for the loading row, added at the end of the list.
     */
    private void showLoading(){
        // Appended at the tail so the adapter is told about exactly one inserted position, the
        // last one.
        listings.add(null);
        adapter.notifyItemInserted(listings.size() - 1);
    }

    /**
     * Removes the loading row if it is still there: a sort made while the page loads drops it, and
     * the last row is then a real listing.
     */
    private void hideLoading(){
        int position = listings.indexOf(null);
        if (position >= 0){
            listings.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * The end row is a null like the loading row, so the next displayContent removes it with
     * listings.remove(null) before sorting.
     */
    private void showEnd(){
        listings.add(null);
        adapter.notifyItemInserted(listings.size() - 1);
    }
}
