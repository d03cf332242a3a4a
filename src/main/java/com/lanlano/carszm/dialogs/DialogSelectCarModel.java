/*
 * Shows one make's models in a full-height bottom sheet and reports a single tapped model. The
 * constructor stores the caller's list, make id and listener. onCreate runs before onCreateView
 * and reads the list from the database only when the caller passed null, so the adapter built in
 * onCreateView gets whichever list onCreate settled on. On each edit the search watcher filters
 * that list and hands the result to the adapter, while the items field itself is never reassigned.
 */
package com.lanlano.carszm.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanlano.carszm.R;
import com.lanlano.carszm.adapters.SelectCarModelRvAdapter;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Bottom sheet listing the models of one make, with a search box. The tapped model goes to
 * OnModelSelectedListener; there is no footer. When the caller has no model list (null), the
 * make's models are read from the local database by makeId.
 */
public class DialogSelectCarModel extends BottomSheetDialogFragment {
//    Widgets   --------------------------------------------
    private TextView title;
    public EditText searchQuery;
    public RecyclerView rv;
    private LinearLayout footer;
    private CardView done, cancel;
    public SelectCarModelRvAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;


//    Constants
    public String TAG = "SELECT CAR MODEL";



//    Variables
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    /**
     * Only read in onCreate, and only when no model list was given; with a non-null list it has no
     * effect, even if it names another make.
     */
    private int makeId;
    /**
     * Held by reference, not copied, so the adapter and the search filter both work on the
     * caller's own list.
     */
    private ArrayList<CarDetails.Model> items;

    private SelectCarModelRvAdapter.OnModelSelectedListener onModelSelectedListener;




    public DialogSelectCarModel(AppCompatActivity activity, int makeId, ArrayList<CarDetails.Model> models,
                                SelectCarModelRvAdapter.OnModelSelectedListener onModelSelectedListener){
        this.activity = activity;
        this.makeId = makeId;
        this.items = models;
        this.onModelSelectedListener = onModelSelectedListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        db = new CarsZMDatabase(getContext());
        // An empty but non-null list is kept as it is, so the sheet opens with no rows instead of
        // falling back to the database.
        if(items == null){
            items = db.getCarModelsForMake(makeId);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Peek height is the full display height in pixels, so the sheet opens fully expanded.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            // design_bottom_sheet is the Material container wrapping the inflated content; it is
            // looked up inside the show listener because the sheet's views are in place once the
            // dialog is shown.
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            bottomSheetBehavior.setPeekHeight(height);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout parameters declared on the layout's root view are not
        // applied.
        View view = inflater.inflate(R.layout.dialog_select, null);

//        Widgets
        title = view.findViewById(R.id.title);
        searchQuery = view.findViewById(R.id.searchQuery);
        rv = view.findViewById(R.id.rv);
        footer = view.findViewById(R.id.footer);
        done = view.findViewById(R.id.done);
        cancel = view.findViewById(R.id.cancel);


        title.setText("Select Model");
        // In single-select mode a row tap goes to onModelSelectedListener through the adapter, so
        // the footer is hidden and no listener is set on Done.
        footer.setVisibility(View.GONE);
        adapter = new SelectCarModelRvAdapter(activity, items, onModelSelectedListener);

        layoutManager = new LinearLayoutManager(getContext());

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        TextWatcher textWatcher = new TextWatcher() {
            // Holds the latest filter result, which is either a fresh list or the full items list
            // itself.
            private ArrayList<CarDetails.Model> searchedItems;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive prefix match on the trimmed query: "cor" matches "Corolla".
                String query = s.toString().trim();

                if(!query.isEmpty()){
                    // Each edit filters the full list again, not the previous result, so deleting
                    // characters widens the matches: "cor" then "co" brings back every model
                    // starting with "co".
                    searchedItems = items
                            .stream()
                            .filter(i -> i.getModel().toLowerCase().startsWith(query.toLowerCase()))
                            .collect(Collectors.toCollection(() -> new ArrayList<>()));
                }else{
                    // A blank or whitespace-only query gives the adapter the full list object
                    // itself, not a copy.
                    searchedItems = items;
                }

                adapter.setSearchItems(searchedItems);
            }
        };
        searchQuery.addTextChangedListener(textWatcher);

        // Cancel closes the sheet without calling onModelSelectedListener.
        cancel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          dismiss();
                                      }
                                  });
        return view;
    }
}
