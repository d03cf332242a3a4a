/*
 * Pages through the signed-in account's favourite listings in a RecyclerView. getFavorites starts
 * a request for a page and showList applies the result. The two share the listings list, the last
 * page loaded and the isLoading flag, which stops a second request from starting while one is
 * pending. A null entry in listings is a placeholder row: it marks a page that is loading, or the
 * end of the list.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.adapters.ListingRvAdapter;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in account's favourite listings, newest favourite first, a page of SET_SIZE at a time
 * as the list scrolls; each opens the listing. The first page is fetched again whenever the screen
 * comes back, so a favourite removed on the listing screen is gone from here.
 */
public class ActivityMyFavorites extends AppCompatActivity {

    /**
     * Paging starts only once at least this many listings are shown; a shorter first page is taken
     * as the whole list.
     */
    private static final int SET_SIZE = 25;

    private Account account;
    /**
     * Shared with the adapter; besides listings it can hold null placeholder rows.
     */
    private final ArrayList<Listing> listings = new ArrayList<>();
    private ListingRvAdapter adapter;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private LinearLayout progressView, emptyView;

    /**
     * The last page loaded successfully; the scroll listener asks for the one after it.
     */
    private int page = 1;
    /**
     * isLoading blocks overlapping requests; hasListReachedEnd stops paging once the server
     * reports the end.
     */
    private boolean isLoading, hasListReachedEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        account = new CarsZMDatabase(this).getCurrentAccount();
        progressView = findViewById(R.id.progressView);
        emptyView = findViewById(R.id.emptyView);
        rv = findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new ListingRvAdapter(this, listings, ListingRvAdapter.VIEW_TYPE_LIST, account);
        rv.setAdapter(adapter);

        // The next page is fetched when the last row but one comes into view, once a full page is in.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with 25 rows in, scrolling until row index 23 is visible (23 >= 25
                // - 2) requests page 2.
                if (!isLoading && !hasListReachedEnd && listings.size() >= SET_SIZE
                        && layoutManager.findLastVisibleItemPosition() >= listings.size() - 2) {
                    getFavorites(page + 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is fetched on every resume, including the first one just after onCreate.
        getFavorites(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Page 1 replaces the list behind the progress view; a later page adds a loading row, then its listings. */
    private void getFavorites(int page) {
        // Set before the asynchronous checks so scroll events arriving meanwhile do not request
        // the same page again.
        isLoading = true;
        if (page == 1) {
            progressView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        } else {
            // The null row becomes the loading indicator at the bottom until showList removes it.
            listings.add(null);
            adapter.notifyItemInserted(listings.size() - 1);
        }

        new InternetCheck(this, connected -> {
            if (!connected) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                // A null response keeps the current list and just clears the loading state.
                showList(page, null);
                return;
            }
            new Api(this, (isSuccessful, json) -> {
                // Stays null on any failure, which showList treats as "keep what is shown".
                JSONObject response = null;
                try {
                    if (isSuccessful && json.getBoolean("successful")) {
                        response = json.getJSONObject("response");
                    } else {
                        Toast.makeText(this, isSuccessful ? json.getString("response") : "Error getting data from server.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showList(page, response);
            }).getFavoriteListingsForAccount(account.getAccountType(), account.getId(), page);
        }).execute();
    }

    private void showList(int page, JSONObject response) {
        // For a later page the loading row is still the last entry, so it is removed before any
        // new rows are added.
        if (page > 1) {
            listings.remove(listings.size() - 1);
            // After the removal, the list size equals the old index of that row.
            adapter.notifyItemRemoved(listings.size());
        }
        if (response != null) {
            try {
                JSONArray listingsJson = response.getJSONArray("listings");
                ArrayList<Listing> pageListings = new ArrayList<>();
                for (int i = 0; i < listingsJson.length(); i++) {
                    pageListings.add(CarsZM.parseListingJson(listingsJson.getJSONObject(i)));
                }
                // The list is cleared only after the whole page has parsed, so a refresh that
                // fails keeps the previous listings.
                if (page == 1) listings.clear();
                listings.addAll(pageListings);
                // The page number moves only on success, so a failed page is requested again on
                // the next scroll.
                this.page = page;
                hasListReachedEnd = response.getBoolean("is_end_of_list");
                // After more than one page, a last row says the list is complete.
                if (hasListReachedEnd && page > 1) listings.add(null);
                adapter.refreshAdapter(hasListReachedEnd, listings);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        progressView.setVisibility(View.GONE);
        // Null placeholder rows count here, so an end-of-list row alone would keep the list
        // visible.
        emptyView.setVisibility(listings.isEmpty() ? View.VISIBLE : View.GONE);
        rv.setVisibility(listings.isEmpty() ? View.GONE : View.VISIBLE);
        // Cleared on every path, success or failure, so paging can resume.
        isLoading = false;
    }
}
