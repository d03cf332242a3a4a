/*
 * Shows one account's listings in pages, available or sold according to getSold. Each load first
 * checks the connection, then calls Api.getListingsForAccount and merges the page into listings,
 * the list MyListingsRvAdapter draws. Scrolling down to the last row asks for the page after the
 * last one loaded, while page 1 replaces the rows. isLoading keeps one request in flight at a
 * time, and hasListReachedEnd, from the server, stops further pages. Every outcome ends in
 * showListings, which clears the loading state and redraws.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.adapters.MyListingsRvAdapter;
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
 * My listings, available tab: the signed-in account's available listings, a page at a time (the
 * next page loads when the last row comes into view). FragmentMyListings_Sold shows the sold ones.
 */
public class FragmentMyListings_Active extends Fragment {

    private RecyclerView rv;
    private TextView emptyView;
    private ProgressBar progressView;
    private LinearLayoutManager layoutManager;
    private MyListingsRvAdapter adapter;
    /** The rows; a trailing null is the loading row while the next page loads. */
    private final ArrayList<Listing> listings = new ArrayList<>();
    private Account account;
    /**
     * The last page loaded successfully; it moves only when a page's answer parses, so a failed
     * page is asked for again on the next scroll down.
     */
    private int page = 1;
    /**
     * isLoading blocks a second request while one is pending; hasListReachedEnd comes from the
     * server's is_end_of_list.
     */
    private boolean isLoading, hasListReachedEnd;

    /** The "sold" value of getListingsForAccount: 0 for available listings. */
    int getSold() {
        return 0;
    }

    int getLayoutId() {
        return R.layout.fragment_my_listings_active;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        rv = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.emptyView);
        progressView = view.findViewById(R.id.progressView);

        // Read once per view; every request uses this account's type and id.
        account = new CarsZMDatabase(requireContext()).getCurrentAccount();
        layoutManager = new LinearLayoutManager(requireContext());
        rv.setLayoutManager(layoutManager);
        // A listing marked sold or available, or deleted, changes both tabs' lists.
        adapter = new MyListingsRvAdapter((AppCompatActivity) requireActivity(), listings, new CarsZM.TaskCompletionListener() {
            @Override
            public void OnTaskComplete(boolean isComplete) {
                // Only a host that is ActivityMyListings is told; a failed action changes nothing.
                if (isComplete && getActivity() instanceof ActivityMyListings) {
                    ((ActivityMyListings) getActivity()).refreshLists();
                }
            }
        });
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll down asks for more, not a layout after an answer (a failed page would
                // otherwise be asked for again at once).
                if (dy > 0 && !isLoading && !hasListReachedEnd && layoutManager.findLastVisibleItemPosition() >= listings.size() - 1) {
                    // For example, with page 2 loaded and its last row in view, page 3 is asked
                    // for.
                    getListings(page + 1);
                }
            }
        });

        // First load; page 1 replaces whatever rows are there.
        refresh();
        return view;
    }

    /** Loads the list again from its first page. */
    public void refresh() {
        getListings(1);
    }

    private void getListings(int page) {
        isLoading = true;
        if (page == 1) {
            emptyView.setVisibility(View.GONE);
            // The progress view shows only on an empty list, so a reload keeps the old rows on
            // screen until the answer comes.
            if (listings.isEmpty()) {
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages add the null loading row at the end before asking.
            listings.add(null);
            adapter.notifyItemInserted(listings.size() - 1);
        }

        new InternetCheck(requireContext(), new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                // Offline, no request is sent and page stays as it was.
                if (!isConnected) {
                    showListings("No internet connection");
                    return;
                }
                new Api(getContext(), new Api.ApiJsonResponse() {
                    @Override
                    public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                        String error = null;
                        if (isSuccessful) {
                            try {
                                if (json.getBoolean("successful")) {
                                    JSONObject details = json.getJSONObject("response").getJSONObject("listings_details");
                                    JSONArray array = details.getJSONArray("listings");
                                    // The page is parsed into its own list first, so a
                                    // JSONException halfway through leaves listings as it was.
                                    ArrayList<Listing> pageListings = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        pageListings.add(CarsZM.parseListingJson(array.getJSONObject(i)));
                                    }
                                    if (page == 1) {
                                        listings.clear();
                                    }
                                    // Drops the loading row before the new rows go after it; only
                                    // the first null is removed.
                                    listings.remove(null);
                                    listings.addAll(pageListings);
                                    hasListReachedEnd = details.getBoolean("is_end_of_list");
                                    // Recorded only once the page has parsed.
                                    FragmentMyListings_Active.this.page = page;
                                } else {
                                    error = json.getString("response");
                                }
                            } catch (JSONException e) {
                                error = e.getMessage();
                            }
                        } else {
                            error = "Error getting data from server.";
                        }
                        showListings(error);
                    }
                }).getListingsForAccount(account.getAccountType(), account.getId(), getSold(), page);
            }
        }).execute();
    }

    /** Shows the rows, or the empty view when there are none, and any error in a toast. */
    private void showListings(String error) {
        isLoading = false;
        // Done before the isAdded check so the loading row never stays in listings, even when the
        // view has gone.
        listings.remove(null);
        // The answer can arrive after the fragment has left its activity or lost its view; then
        // nothing on screen is touched.
        if (!isAdded() || getView() == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        progressView.setVisibility(View.GONE);
        // The empty view needs no rows and no error, so a first load that fails offline leaves a
        // blank list with only the toast.
        emptyView.setVisibility(listings.isEmpty() && error == null ? View.VISIBLE : View.GONE);
        if (error != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
