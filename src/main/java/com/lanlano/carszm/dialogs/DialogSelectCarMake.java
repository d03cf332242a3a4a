/*
 * Builds a full-height bottom sheet for picking car makes, in one of two modes fixed by which
 * constructor is used. onCreate loads every make with its models from CarsZMDatabase once.
 * onCreateView wraps that list in a SelectCarMakeRvAdapter and wires the search box, Done and
 * Cancel to it. Searching only swaps the list the adapter shows, while the adapter keeps the
 * checked makes, so Done returns choices made under different queries. A caller restoring earlier
 * choices must call setSavedSelectedItems before the view is created, since onCreateView hands
 * them to the adapter only then.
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
import com.lanlano.carszm.adapters.SelectCarMakeRvAdapter;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;
import com.lanlano.carszm.models.CarMakeModels;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Bottom sheet listing car makes, each with its models, from the local database, with a search
 * box. In single-select mode the tapped make goes to OnMakeSelectedListener and the footer is
 * hidden. In multi-select mode Done reports the checked makes under "car_makes", each carrying the
 * models picked for it (an empty list meaning all of its models).
 */
public class DialogSelectCarMake extends BottomSheetDialogFragment {
//    Widgets   --------------------------------------------
    private TextView title;
    /**
     * These public widgets and the adapter are null until onCreateView assigns them.
     */
    public EditText searchQuery;
    public RecyclerView rv;
    private LinearLayout footer;
    private CardView done, cancel;
    public SelectCarMakeRvAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;


//    Constants
    public String TAG = "SELECT CAR MAKE";



//    Variables
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    private ArrayList<CarMakeModels> items;
    /**
     * Choices to show as checked when the multi-select list opens; stays null unless
     * setSavedSelectedItems is called.
     */
    private ArrayList<?> savedSelectedItems;

    /**
     * Each constructor sets exactly one of these two listeners, matching isSingleSelect.
     */
    private SelectCarMakeRvAdapter.OnMakeSelectedListener onMakeSelectedListener;
    private OnItemsSelectedListener itemsSelectedListener;
    boolean isSingleSelect;




    /**
     * Multi-select mode: only itemsSelectedListener is set, and onMakeSelectedListener stays null.
     */
    public DialogSelectCarMake(AppCompatActivity activity,
                               OnItemsSelectedListener itemsSelectedListener){
        this.isSingleSelect = false;
        this.activity = activity;
        this.itemsSelectedListener = itemsSelectedListener;
    }


    /**
     * Single-select mode: itemsSelectedListener stays null, so the footer holding Done is hidden
     * in onCreateView.
     */
    public DialogSelectCarMake(AppCompatActivity activity,
                               SelectCarMakeRvAdapter.OnMakeSelectedListener onMakeSelectedListener){
        this.isSingleSelect = true;
        this.activity = activity;
        this.onMakeSelectedListener = onMakeSelectedListener;
    }

    /**
     * Stores a copy, so later changes to the caller's list don't alter the preset; null becomes an
     * empty list, which leaves nothing checked.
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
        // Loaded once per fragment; this full list is both the first contents of the list and the
        // base that every search filters from.
        items = db.getCarMakesModels();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Peek height is the full display height in pixels, so the sheet opens fully expanded.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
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
        View view = inflater.inflate(R.layout.dialog_select_car_make, null);

//        Widgets
        title = view.findViewById(R.id.title);
        searchQuery = view.findViewById(R.id.searchQuery);
        rv = view.findViewById(R.id.rv);
        footer = view.findViewById(R.id.footer);
        done = view.findViewById(R.id.done);
        cancel = view.findViewById(R.id.cancel);


        title.setText("Select Make");
        // Single-select rows report the tap through onMakeSelectedListener, so no Done button is
        // needed; multi-select rows start from the saved choices.
        if(isSingleSelect){
            footer.setVisibility(View.GONE);
            adapter = new SelectCarMakeRvAdapter(activity, items, onMakeSelectedListener);
        }else{
            adapter = new SelectCarMakeRvAdapter(activity, items);
            // If setSavedSelectedItems was never called this passes null, which simply clears the
            // adapter's selection.
            adapter.setSelectedItems(savedSelectedItems);
        }

        layoutManager = new LinearLayoutManager(getContext());

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        TextWatcher textWatcher = new TextWatcher() {
            private ArrayList<CarMakeModels> searchedItems;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive prefix match on the trimmed query: "toy" matches "Toyota".
                String query = s.toString().trim();

                // Each search filters the full items list, not the previous result, so deleting
                // characters widens the match again; a query of only spaces trims to empty and
                // restores every make.
                if(!query.isEmpty()){
                    searchedItems = items
                            .stream()
                            .filter(i -> i.getMake().toLowerCase().startsWith(query.toLowerCase()))
                            .collect(Collectors.toCollection(() -> new ArrayList<>()));
                }else{
                    searchedItems = items;
                }

                // Only the shown rows change: the adapter matches its selection to items by value,
                // so makes checked earlier stay checked when they reappear.
                adapter.setSearchItems(searchedItems);
            }
        };
        searchQuery.addTextChangedListener(textWatcher);


        done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // getSelectedItems returns a copy that also includes
                                        // checked makes hidden by the current search. This
                                        // listener is set only by the multi-select constructor,
                                        // whose footer is the one left visible.
                                        DialogSelectCarMake.this.itemsSelectedListener.onItemsSelected("car_makes",
                                                DialogSelectCarMake.this.adapter.getSelectedItems());
                                        dismiss();
                                    }
                                });
        cancel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Cancel reports nothing, so the caller's earlier
                                          // selection is left as it was.
                                          dismiss();
                                      }
                                  });
        return view;
    }
}
