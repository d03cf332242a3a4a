package com.lanlano.carszm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The listings matching a search, opened by the search tab, the home tab and the saved searches
 * with the extras "queryParams" (the query JSON of FragmentSearch.searchWithParams), "keyword" and
 * "hasKeyword". The server sorts and pages the results; the next page loads as the list nears its
 * end. The sort starts from the settings' default; the list shows as cards or as a grid; a filter
 * search can be saved under a name into the "saved_searches" map that the search tab loads.
 */
public class ActivitySearchResults extends AppCompatActivity {

    /** The sort choices in the order of R.array.settingsSortByArray, as ActivityViewProfile sorts. */
    private static final String[] SORT_PARAMS = {"date_listed", "price", "price", "mileage", "mileage", "m_year", "m_year"};
    private static final String[] SORT_ORDERS = {"DESC", "ASC", "DESC", "ASC", "DESC", "ASC", "DESC"};

    private TextView count;
    private RecyclerView filterRv, rv;
    private LinearLayout emptyView, progressView;

    private ListingRvAdapter adapter;
    /** A trailing null is the loading row while a page loads, or the end row once all are shown. */
    private final ArrayList<Listing> listings = new ArrayList<>();
    private Account currentUser;
    private SharedPreferences prefs;

    private String queryParams;
    private boolean hasKeyword;
    String sortParam, sortOrder;
    private int viewType = ListingRvAdapter.VIEW_TYPE_LIST;

    private boolean isLoading, hasListReachedEnd;
    private int page = 1;
    private final int visibleThreshold = 2;
    /** Counts the requests, so an answer for a sort no longer shown is dropped. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentUser = new CarsZMDatabase(this).getCurrentAccount();

        Intent intent = getIntent();
        queryParams = intent.getStringExtra("queryParams");
        hasKeyword = intent.getBooleanExtra("hasKeyword", false);
        String keyword = intent.getStringExtra("keyword");

        // The default sort of the settings: the number of a settingsSortByArray entry, and ASC or DESC
        sortParam = SORT_PARAMS[Integer.parseInt(prefs.getString(CarsZM.PREF_LISTING_SORT_ORDER_PARAM, "0"))];
        sortOrder = prefs.getString(CarsZM.PREF_LISTING_SORT_ORDER, "DESC");

        count = findViewById(R.id.count);
        filterRv = findViewById(R.id.filterRv);
        rv = findViewById(R.id.rv);
        emptyView = findViewById(R.id.emptyView);
        progressView = findViewById(R.id.progressView);

        filterRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A keyword search has the keyword alone
        filterRv.setAdapter(new FilterRvAdapter(hasKeyword ? new ArrayList<>(Collections.singletonList("\"" + keyword + "\""))
                : describeFilters(queryParams)));

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (!isLoading && !hasListReachedEnd
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    page++;
                    getListings();
                }
            }
        });

        setListLayout();
        getListings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_search_results, menu);
        // The search tab restores the filters of a saved search, not a keyword
        menu.findItem(R.id.abSaveSearch).setVisible(!hasKeyword);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.sort) {
            openSortDialog();
        } else if (id == R.id.action_view_as) {
            viewType = viewType == ListingRvAdapter.VIEW_TYPE_LIST ? ListingRvAdapter.VIEW_TYPE_GRID : ListingRvAdapter.VIEW_TYPE_LIST;
            item.setTitle(viewType == ListingRvAdapter.VIEW_TYPE_LIST ? "Grid view" : "List view");
            setListLayout();
        } else if (id == R.id.abSaveSearch) {
            openSaveSearchDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Cards in a list or two to a row; the loading and end rows span the whole row. */
    private void setListLayout() {
        if (viewType == ListingRvAdapter.VIEW_TYPE_GRID) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return listings.get(position) == null ? 2 : 1;
                }
            });
            rv.setLayoutManager(layoutManager);
        } else {
            rv.setLayoutManager(new LinearLayoutManager(this));
        }
        adapter = new ListingRvAdapter(this, listings, viewType, currentUser);
        adapter.refreshAdapter(hasListReachedEnd, listings);
        rv.setAdapter(adapter);
    }

    /** Asks the server for the current page; the first page hides the list behind the progress view. */
    private void getListings() {
        isLoading = true;
        final int request = ++requests;
        if (page == 1) {
            progressView.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            listings.add(null);
            adapter.notifyItemInserted(listings.size() - 1);
        }

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean hasInternet) {
                if (!hasInternet) {
                    showListings(request, null, "No internet connection");
                    return;
                }
                new Api(ActivitySearchResults.this, new Api.ApiJsonResponse() {
                    @Override
                    public void OnReceivedResponse(boolean isSuccessful, JSONObject jsonResponse) {
                        String error = "Error getting data from server.";
                        JSONObject response = null;
                        try {
                            if (isSuccessful && jsonResponse.getBoolean("successful")) {
                                response = jsonResponse.getJSONObject("response");
                            } else if (isSuccessful) {
                                error = jsonResponse.getString("response");
                            }
                        } catch (JSONException e) {
                            error = e.getMessage();
                        }
                        showListings(request, response, error);
                    }
                }).searchListings(queryParams, sortParam, sortOrder, page);
            }
        }).execute();
    }

    /** Adds a page of results (response) to the list, or shows the error when there is none. */
    private void showListings(int request, JSONObject response, String error) {
        if (request != requests) return;
        if (!listings.isEmpty() && listings.get(listings.size() - 1) == null) {
            listings.remove(listings.size() - 1);
            adapter.notifyItemRemoved(listings.size());
        }
        try {
            if (response == null) throw new JSONException(error);
            JSONArray listingsJson = response.getJSONArray("listings");
            for (int i = 0; i < listingsJson.length(); i++) {
                listings.add(CarsZM.parseListingJson(listingsJson.getJSONObject(i)));
            }
            hasListReachedEnd = response.getBoolean("is_end_of_list");
            int total = response.getInt("total_listings");
            count.setText(total == 1 ? "1 listing found" : total + " listings found");
            if (hasListReachedEnd && page > 1) listings.add(null);
            adapter.refreshAdapter(hasListReachedEnd, listings);
        } catch (JSONException e) {
            // A failed page is asked for again on the next scroll
            if (page > 1) page--;
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        progressView.setVisibility(View.GONE);
        rv.setVisibility(listings.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(listings.isEmpty() ? View.VISIBLE : View.GONE);
        isLoading = false;
    }

    private void openSortDialog() {
        int selectedIndex = 0;
        for (int i = 1; i < SORT_PARAMS.length; i++) {
            if (SORT_PARAMS[i].equals(sortParam) && SORT_ORDERS[i].equals(sortOrder)) selectedIndex = i;
        }
        String[] items = getResources().getStringArray(R.array.settingsSortByArray);
        new AlertDialog.Builder(this)
                .setTitle("Sort By")
                .setSingleChoiceItems(items, selectedIndex, (dialog, which) -> {
                    sortParam = SORT_PARAMS[which];
                    sortOrder = SORT_ORDERS[which];
                    dialog.dismiss();
                    // The server sorts the whole result, so the pages load again from the first
                    page = 1;
                    hasListReachedEnd = false;
                    listings.clear();
                    adapter.refreshAdapter(false, listings);
                    getListings();
                })
                .create().show();
    }

    private void openSaveSearchDialog() {
        final EditText name = new EditText(this);
        name.setHint("Name of the search");
        name.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle("Save Search")
                .setView(name)
                .setPositiveButton("Save", (dialog, which) -> {
                    String searchName = name.getText().toString().trim();
                    if (searchName.isEmpty()) {
                        Toast.makeText(this, "Enter a name for the search", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A search saved under the same name is replaced
                    LinkedHashMap<String, String> savedSearches = ActivitySavedSearches.getSavedSearches(prefs);
                    savedSearches.put(searchName, queryParams);
                    ActivitySavedSearches.storeSavedSearches(prefs, savedSearches);
                    Toast.makeText(this, "Search saved as '" + searchName + "'", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }

    /** The filters of a search query as short texts, in the order of the search tab. */
    static ArrayList<String> describeFilters(String queryParams) {
        ArrayList<String> filters = new ArrayList<>();
        String[] keys = {"makes", "models", "provinces", "cities", "price_range", "mileage_range", "year_range",
                "body_types", "colors", "wheel_drives", "transmissions", "fuel_types", "steering"};
        try {
            JSONObject query = new JSONObject(queryParams);
            for (String key : keys) {
                Object value = query.opt(key);
                if (value instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        filters.add(((JSONArray) value).getString(i) + (key.equals("provinces") ? " Province" : ""));
                    }
                } else if (value instanceof JSONObject) {
                    JSONObject range = (JSONObject) value;
                    String format = key.equals("year_range") ? "%d" : "%,d";
                    String label = key.equals("price_range") ? "Price: " : key.equals("mileage_range") ? "Mileage: " : "Year: ";
                    filters.add(label + String.format(format, range.getInt("start")) + " - " + String.format(format, range.getInt("end")));
                }
            }
        } catch (JSONException e) {
            // No query lists no filters
        }
        return filters;
    }

    /** The filter chips above the results. */
    static class FilterRvAdapter extends RecyclerView.Adapter<FilterRvAdapter.ViewHolder> {
        private final ArrayList<String> filters;

        FilterRvAdapter(ArrayList<String> filters) {
            this.filters = filters;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_search_results_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(filters.get(position));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
