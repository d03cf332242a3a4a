/*
 * Builds one RecyclerView from the day groups that CarsZMDatabase.getViewHistory returns. For each
 * day, a ConcatAdapter chains a one-row header adapter and a list-mode ListingRvAdapter.
 * showViewHistory is the only place the list is built. onResume and the clear dialog both call it,
 * so each time the whole adapter is replaced rather than updated. The database handle opened in
 * onCreate serves both reading and clearing.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.adapters.ListingRvAdapter;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ActivityViewHistoryBinding;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.models.ViewHistory;
import com.lanlano.carszm.models.ViewHistoryItem;
import com.lanlano.carszm.utils.CarsZM;

import java.util.ArrayList;

/**
 * The listings viewed on this device, newest first, under a title per day ("Today", "Yesterday",
 * a weekday or a date). Each opens the listing; the menu clears the whole history after asking.
 * The list is read again whenever the screen comes back, so a listing just viewed moves up.
 */
public class ActivityViewHistory extends AppCompatActivity {

    private ActivityViewHistoryBinding binding;
    private CarsZMDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // Shows the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        db = new CarsZMDatabase(this);
        // The layout manager is set once here, while showViewHistory swaps in a new adapter on
        // each call.
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens as well
        // as each reload.
        showViewHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the abClearAll item that opens the clear dialog.
        getMenuInflater().inflate(R.menu.menu_delete_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to whatever opened it.
            finish();
        } else if (item.getItemId() == R.id.abClearAll) {
            new AlertDialog.Builder(this)
                    .setTitle("Clear View History")
                    .setMessage("Remove all the listings you have viewed from this list?")
                    .setPositiveButton("Clear", (dialog, which) -> {
                        // The table is emptied before the rebuild, so the rebuild finds no days
                        // and shows the empty view.
                        db.clearViewHistoryTable();
                        showViewHistory();
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            // Returning true consumes the clear item, while the up arrow falls through to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Each day is its title row followed by its listings, as list cards that open the listing. */
    private void showViewHistory() {
        // A new ConcatAdapter is built on each call, so stale day sections never remain.
        ConcatAdapter adapter = new ConcatAdapter();
        for (ViewHistory viewHistory : db.getViewHistory()) {
            ArrayList<Listing> listings = new ArrayList<>();
            for (ViewHistoryItem item : viewHistory.getViewHistoryItems()) {
                listings.add(item.getListing());
            }
            // Each header is added before its own listings, so every title sits above its day. The
            // days keep the order the database returns them in.
            adapter.addAdapter(new SectionHeaderAdapter(CarsZM.getAsViewHistorySectionTitle(viewHistory.getDateViewed())));
            adapter.addAdapter(new ListingRvAdapter(this, listings, ListingRvAdapter.VIEW_TYPE_LIST, null));
        }
        binding.rv.setAdapter(adapter);
        binding.progressView.setVisibility(View.GONE);
        // The count includes the header rows. Example: two days with 3 and 1 listings give 2 + 4 =
        // 6 rows. The empty view therefore appears only when the database returned no days at all.
        boolean isEmpty = adapter.getItemCount() == 0;
        binding.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.rv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /** A single list_section_header row. */
    private static class SectionHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String title;

        SectionHeaderAdapter(String title) {
            this.title = title;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_section_header, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is enough for a row that
            // holds no fields.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(title);
        }

        @Override
        public int getItemCount() {
            // Each instance is exactly one row: the title of one day.
            return 1;
        }
    }
}
