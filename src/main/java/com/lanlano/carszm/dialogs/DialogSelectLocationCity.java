/*
 * Lets the user pick one city, or check several, in a full-height bottom sheet. The constructor
 * that was used fixes isSingleSelect and sets one of the two listeners. onCreate loads every city
 * before onCreateView builds the adapter for that mode. On each edit the search watcher filters
 * the loaded list by city name and passes the result to the adapter, and Done reads the checked
 * cities back from the adapter. setSavedSelectedItems has to be called before the view is created
 * if earlier picks are to show as checked.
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
import com.lanlano.carszm.adapters.SelectLocationCityRvAdapter;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;
import com.lanlano.carszm.models.City;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Bottom sheet listing the cities of the local database, each carrying its Province, with a
 * search box. In single-select mode the tapped city goes to OnItemSelectedListener and the footer
 * is hidden. In multi-select mode Done reports the checked cities under "location_cities".
 */
public class DialogSelectLocationCity extends BottomSheetDialogFragment {
//    Widgets   --------------------------------------------
    private TextView title;
    public EditText searchQuery;
    public RecyclerView rv;
    private LinearLayout footer;
    private CardView done, cancel;
    public SelectLocationCityRvAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;


//    Constants
    public String TAG = "SELECT LOCATION CITY";



//    Variables
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    private ArrayList<City> items;
    /**
     * Stays null unless setSavedSelectedItems is called, in which case the multi-select adapter is
     * handed null.
     */
    private ArrayList<?> savedSelectedItems;

    /**
     * Set only by the single-select constructor.
     */
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Set only by the multi-select constructor. Done calls it without a null check, which relies
     * on the footer being hidden in single-select mode.
     */
    private OnItemsSelectedListener itemsSelectedListener;
    /**
     * Fixed at construction. onCreateView reads it to pick the adapter constructor and to decide
     * whether the footer is shown.
     */
    boolean isSingleSelect;




    /**
     * Multi-select mode: only itemsSelectedListener is set, and onItemSelectedListener stays null.
     */
    public DialogSelectLocationCity(AppCompatActivity activity,
                                    OnItemsSelectedListener itemsSelectedListener){
        this.isSingleSelect = false;
        this.activity = activity;
        this.itemsSelectedListener = itemsSelectedListener;
    }


    /**
     * Single-select mode: itemsSelectedListener stays null, so the footer holding Done is hidden
     * in onCreateView.
     */
    public DialogSelectLocationCity(AppCompatActivity activity,
                                    OnItemSelectedListener onItemSelectedListener){
        this.isSingleSelect = true;
        this.activity = activity;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Copies the list, so later changes to the caller's list don't reach the dialog; null becomes
     * an empty list. It only reaches the adapter if called before onCreateView.
     */
    public void setSavedSelectedItems(ArrayList<?> savedSelectedItems) {
        if(savedSelectedItems != null){
            this.savedSelectedItems = new ArrayList<>(savedSelectedItems);
        }else{
            this.savedSelectedItems = new ArrayList<>();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        db = new CarsZMDatabase(getContext());
        // Read again on every onCreate. The same list object is shared by the adapter and the
        // search filter.
        items = db.getCities();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Peek height is the full display height in pixels, so the sheet opens fully expanded.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            // design_bottom_sheet is the Material container around the inflated content, and it is
            // looked up once the dialog is shown.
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
        View view = inflater.inflate(R.layout.dialog_select, null);

//        Widgets
        title = view.findViewById(R.id.title);
        searchQuery = view.findViewById(R.id.searchQuery);
        rv = view.findViewById(R.id.rv);
        footer = view.findViewById(R.id.footer);
        done = view.findViewById(R.id.done);
        cancel = view.findViewById(R.id.cancel);


        title.setText("Select City");
        // The saved selection is only handed to the adapter in multi-select mode.
        if(isSingleSelect){
            footer.setVisibility(View.GONE);
            // In this mode the adapter reports the tapped City to onItemSelectedListener, so no
            // Done step is needed.
            adapter = new SelectLocationCityRvAdapter(activity, items, onItemSelectedListener);
        }else{
            adapter = new SelectLocationCityRvAdapter(activity, items);
            // Restores the earlier picks; if setSavedSelectedItems was never called, null is
            // passed here.
            adapter.setSelectedItems(savedSelectedItems);
        }

        layoutManager = new LinearLayoutManager(getContext());

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        TextWatcher textWatcher = new TextWatcher() {
            private ArrayList<City> searchedItems;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive prefix match on the trimmed query: "lu" matches "Lusaka".
                String query = s.toString().trim();

                if(!query.isEmpty()){
                    // Only City.getName is matched, not the province. Every edit filters the full
                    // list again, so "lus" then "lu" brings back other cities starting with "lu".
                    searchedItems = items
                            .stream()
                            .filter(i -> i.getName().toLowerCase().startsWith(query.toLowerCase()))
                            .collect(Collectors.toCollection(() -> new ArrayList<>()));
                }else{
                    // A blank query gives the adapter the full list object itself.
                    searchedItems = items;
                }

                adapter.setSearchItems(searchedItems);
            }
        };
        searchQuery.addTextChangedListener(textWatcher);


        done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The key tells the receiver which picker answered; the
                                        // make dialog sends "car_makes" through the same
                                        // OnItemsSelectedListener type.
                                        DialogSelectLocationCity.this.itemsSelectedListener.onItemsSelected("location_cities",
                                                DialogSelectLocationCity.this.adapter.getSelectedItems());
                                        // The sheet is dismissed only after the listener has been
                                        // called.
                                        dismiss();
                                    }
                                });
        cancel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Cancel closes the sheet without calling either
                                          // listener, so checks made while it was open are not
                                          // reported.
                                          dismiss();
                                      }
                                  });
        return view;
    }



    /**
     * Callback for single-select mode, receiving the City whose row was tapped. It is called from
     * the adapter, not from this class.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(City city);
    }
}
