/*
 * The listings field is shared with the ListingRvAdapter. getListings sets isLoading and may
 * append a null placeholder row. It then runs an InternetCheck and an Api call, choosing one of
 * three endpoints by which. Every outcome ends in displayPage, which removes the placeholder,
 * merges the page and clears isLoading. The scroll listener and pull-to-refresh both check
 * isLoading, so only one request runs at a time. page holds the last page that arrived, and
 * hasListReachedEnd stops further scroll requests.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.adapters.ListingRvAdapter;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ActivityViewListingsBinding;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "View all" of a home section (extras "which", the section's key, and "title"): the deals and
 * the recently viewed come page by page as the list scrolls; any other section comes whole.
 */
public class ActivityViewListings extends AppCompatActivity {

    private ActivityViewListingsBinding binding;
    /**
     * Null when no account is stored. The requests then carry a null account type and an id of -1.
     */
    private Account currentUser;
    /**
     * The section key from the intent. Only the deals and recently viewed keys are fetched page by
     * page.
     */
    private String which;

    /** The listings shown; a null last element is the loading or end row. */
    final ArrayList<Listing> listings = new ArrayList<>();
    private ListingRvAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The last page shown, not the last page asked for, so a failed page is asked for again.
     */
    private int page = 1;
    /**
     * isLoading guards against overlapping requests, and hasListReachedEnd stops scroll loading
     * once the server reports the end.
     */
    private boolean isLoading, hasListReachedEnd;
    /**
     * Example: with 20 rows and row 18 the last visible, 20 <= 18 + 2, so the next page is asked
     * for.
     */
    private final int visibleThreshold = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewListingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        currentUser = new CarsZMDatabase(this).getCurrentAccount();
        which = getIntent().getStringExtra("which");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (getIntent().hasExtra("title")) actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        layoutManager = new LinearLayoutManager(this);
        binding.rv.setLayoutManager(layoutManager);
        // The adapter is given this same list instance, which displayPage edits in place and
        // passes back.
        adapter = new ListingRvAdapter(this, listings, ListingRvAdapter.VIEW_TYPE_LIST, currentUser);
        binding.rv.setAdapter(adapter);
        binding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll down asks for more, not the layout of a page that came or failed
                if (dy > 0 && !isLoading && !hasListReachedEnd && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    // Asks for the page after the last one shown. Example: with page 3 shown, page
                    // 4 is requested.
                    getListings(page + 1);
                }
            }
        });
        binding.srl.setOnRefreshListener(() -> {
            if (isLoading) {
                // A pull during a load is dropped. The spinner is stopped here because no new
                // displayPage call will come for it.
                binding.srl.setRefreshing(false);
            } else {
                getListings(1);
            }
        });

        // The first page fills the screen. Later pages come only from scrolling.
        getListings(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Page 1 replaces the list; a later page is appended under a loading row. */
    private void getListings(int page) {
        // Set before any asynchronous step, so scroll events during the connectivity check cannot
        // start a second request.
        isLoading = true;
        if (page > 1) {
            // The loading row goes at the end, and displayPage removes it whatever the result.
            listings.add(null);
            adapter.notifyItemInserted(listings.size() - 1);
        }
        new InternetCheck(this, hasInternet -> {
            if (!hasInternet) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                // No connection is handled as a page that did not come, so the list already shown
                // stays.
                displayPage(page, null, false);
                return;
            }
            Api api = new Api(this, (isSuccessful, json) -> {
                ArrayList<Listing> pageListings = null;
                boolean isEndOfList = true;
                try {
                    if (isSuccessful && json.getBoolean("successful")) {
                        JSONObject response = json.getJSONObject("response");
                        JSONArray listingsJson = response.getJSONArray("listings");
                        pageListings = new ArrayList<>();
                        for (int i = 0; i < listingsJson.length(); i++) {
                            pageListings.add(CarsZM.parseListingJson(listingsJson.getJSONObject(i)));
                        }
                        // A section's list comes whole; the paged lists say whether more pages follow
                        isEndOfList = response.optBoolean("is_end_of_list", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An error partway through the array discards every listing parsed so far, so
                    // a page is shown whole or not at all.
                    pageListings = null;
                }
                if (pageListings == null) {
                    Toast.makeText(this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                }
                displayPage(page, pageListings, isEndOfList);
            });
            String accountType = currentUser != null ? currentUser.getAccountType() : null;
            int accountId = currentUser != null ? currentUser.getId() : -1;
            if (CarsZM.PREF_DEALS.equals(which)) {
                api.getListingDeals(accountType, accountId, page);
            } else if (CarsZM.PREF_RECENTLY_VIEWED.equals(which)) {
                api.getListingRecentlyViewed(accountType, accountId, page);
            } else {
                // A section comes whole, so the page number is not sent. Its default end flag of
                // true stops scroll loading after the first page.
                api.getListingsForSection(accountType, accountId, which);
            }
        }).execute();
    }

    /** Shows the page the server gave, or keeps what is shown when none came (pageListings null). */
    private void displayPage(int page, ArrayList<Listing> pageListings, boolean isEndOfList) {
        // Removes the trailing null, whether it is the loading row from getListings or an end row
        // from an earlier page.
        if (!listings.isEmpty() && listings.get(listings.size() - 1) == null) {
            listings.remove(listings.size() - 1);
        }
        if (pageListings != null) {
            // Page 1 replaces everything, so a pull-to-refresh starts the list again.
            if (page == 1) listings.clear();
            listings.addAll(pageListings);
            // The page number moves on only when a page arrived.
            this.page = page;
            hasListReachedEnd = isEndOfList;
            // The end row is added only after a later page. Example: page 3 arriving with
            // is_end_of_list true gets a null row after its listings, but a list that ends on page
            // 1 gets none.
            if (hasListReachedEnd && page > 1) listings.add(null);
        }
        adapter.refreshAdapter(hasListReachedEnd, listings);
        // Cleared only after the list and adapter are updated, so the scroll listener never sees a
        // half-merged list.
        isLoading = false;
        binding.srl.setRefreshing(false);
        binding.progressView.setVisibility(View.GONE);
        // A failed first load leaves the list empty, so the empty view shows.
        binding.emptyView.setVisibility(listings.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
