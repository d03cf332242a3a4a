/*
 * Lists the named searches stored in shared preferences as one JSON map from name to query JSON.
 * getSavedSearches and storeSavedSearches read and write that map, and both are static, so other
 * screens can use the same format. The map is reloaded in onResume, and every change is written
 * back before the list is redrawn. Tapping a row opens ActivitySearchResults with that query.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The searches saved from the results screen, by name, from the "saved_searches" map of name to
 * query JSON (the map the search tab loads). A tap opens the search's results; each can be
 * deleted, or all at once.
 */
public class ActivitySavedSearches extends AppCompatActivity {

    private RecyclerView rv;
    private LinearLayout emptyView;
    private SharedPreferences prefs;

    /**
     * Replaced from preferences on each resume; name to stored query JSON, in the order saved.
     */
    private LinkedHashMap<String, String> savedSearches = new LinkedHashMap<>();
    /**
     * The map's keys copied into a list, because the adapter needs positions; rebuilt by
     * showSavedSearches after every change.
     */
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Created with the activity because it reads names and savedSearches straight from the
     * activity.
     */
    private final SavedSearchesRvAdapter adapter = new SavedSearchesRvAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_searches);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        rv = findViewById(R.id.rv);
        emptyView = findViewById(R.id.emptyView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A search may have been saved from the results opened here
        savedSearches = getSavedSearches(prefs);
        showSavedSearches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.abClearAll) {
            // With nothing saved there is nothing to confirm, so only a message is shown.
            if (savedSearches.isEmpty()) {
                Toast.makeText(this, "No saved searches found", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Delete all saved searches?")
                        .setMessage(R.string.this_action_cannot_be_undone)
                        .setPositiveButton("Delete", (dialog, which) -> {
                            // The order matters: clear, then persist, then redraw, so the screen
                            // never shows entries that are no longer stored.
                            savedSearches.clear();
                            storeSavedSearches(prefs, savedSearches);
                            showSavedSearches();
                        })
                        .setNegativeButton("Cancel", null)
                        .create().show();
            }
        }
        // Both handled items still go on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showSavedSearches() {
        names.clear();
        names.addAll(savedSearches.keySet());
        // A full refresh, since any removal shifts every position after it.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the results with the extras the search tab sends. */
    private void openSearch(String name) {
        String queryParams = savedSearches.get(name);
        String keyword = "";
        try {
            keyword = new JSONObject(queryParams).optString("keyword", "");
        } catch (JSONException e) {
            // The query is sent as stored
        }
        Intent intent = new Intent(this, ActivitySearchResults.class);
        intent.putExtra("queryParams", queryParams);
        intent.putExtra("keyword", keyword);
        // The flag tells the results screen whether a keyword search was saved.
        intent.putExtra("hasKeyword", !keyword.isEmpty());
        startActivity(intent);
    }

    /** The saved searches in the order saved; empty when none. */
    static LinkedHashMap<String, String> getSavedSearches(SharedPreferences prefs) {
        String encoded = prefs.getString(CarsZM.PREF_SAVED_SEARCHES, "");
        // A missing value reads as "", which returns a new empty map and skips Gson.
        if (encoded.isEmpty()) return new LinkedHashMap<>();
        // The TypeToken makes Gson build a LinkedHashMap, so names come back in the order they
        // were stored.
        return new Gson().fromJson(encoded, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
    }

    /** No saved search is stored as no value, which the search tab reads as none saved. */
    static void storeSavedSearches(SharedPreferences prefs, LinkedHashMap<String, String> savedSearches) {
        // commit writes synchronously, so the next read through getSavedSearches sees the change.
        if (savedSearches.isEmpty()) {
            prefs.edit().remove(CarsZM.PREF_SAVED_SEARCHES).commit();
        } else {
            prefs.edit().putString(CarsZM.PREF_SAVED_SEARCHES, new Gson().toJson(savedSearches)).commit();
        }
    }

    /**
     * Rows come from the outer activity's names list, and each one looks up its query by name in
     * savedSearches.
     */
    class SavedSearchesRvAdapter extends RecyclerView.Adapter<SavedSearchesRvAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saved_searches, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String name = names.get(position);
            holder.name.setText(name);
            // The query is turned into readable filter labels joined with commas, for example
            // "Toyota, Automatic".
            holder.details.setText(String.join(", ", ActivitySearchResults.describeFilters(savedSearches.get(name))));
            holder.itemView.setOnClickListener(v -> openSearch(name));
            holder.remove.setOnClickListener(v -> {
                // The deletion is stored and the list is redrawn at once; no confirmation is asked
                // for a single search.
                savedSearches.remove(name);
                storeSavedSearches(prefs, savedSearches);
                showSavedSearches();
                Toast.makeText(ActivitySavedSearches.this, "Deleted '" + name + "'", Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public int getItemCount() {
            // Matches names, which showSavedSearches keeps in step with the map.
            return names.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, details, remove;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                details = itemView.findViewById(R.id.details);
                remove = itemView.findViewById(R.id.remove);
            }
        }
    }
}
