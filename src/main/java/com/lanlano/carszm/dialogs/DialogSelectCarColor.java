/*
 * Presents car colors from the local database in a bottom sheet that opens at full screen height
 * and filters as the user types. Which constructor is used decides the mode: the
 * OnItemsSelectedListener form keeps the Done and Cancel footer and returns the adapter's selected
 * colors on Done, while the OnItemSelectedListener form hides the footer and gives the listener to
 * the adapter for a single pick. Items load in onCreate and the view is wired in onCreateView,
 * which also reads any list given to setSavedSelectedItems, so that call must come before the
 * sheet is shown.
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
import com.lanlano.carszm.adapters.SelectCarColorRvAdapter;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class DialogSelectCarColor extends BottomSheetDialogFragment {
//    Widgets   --------------------------------------------
    private TextView title;
    public EditText searchQuery;
    public RecyclerView rv;
    private LinearLayout footer;
    private CardView done, cancel;
    public SelectCarColorRvAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;


//    Constants
    public String TAG = "SELECT CAR COLOR";




//    Variables
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    /**
     * Filled from getCarDetails("car_colors"); the filter treats every element as a
     * CarDetails.Color.
     */
    private ArrayList<?> items;
    private ArrayList<?> savedSelectedItems;

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemsSelectedListener itemsSelectedListener;
    /**
     * Set only by the constructors; the no-arg constructor leaves it false.
     */
    boolean isSingleSelect;




    /**
     * For the system, which recreates a showing sheet after a configuration change or a process
     * restore. The caller's activity and listener are not kept, so onCreate closes such a sheet.
     */
    public DialogSelectCarColor(){
    }

    /**
     * Multi-select: chosen colors go back through itemsSelectedListener when Done is tapped.
     */
    public DialogSelectCarColor(AppCompatActivity activity, OnItemsSelectedListener itemsSelectedListener){
        this.isSingleSelect = false;
        this.activity = activity;
        this.itemsSelectedListener = itemsSelectedListener;
    }

    /**
     * Single-select: onCreateView hands this listener to the adapter, which reports one
     * CarDetails.Color.
     */
    public DialogSelectCarColor(AppCompatActivity activity,
                                OnItemSelectedListener onItemSelectedListener){
        this.isSingleSelect = true;
        this.activity = activity;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Copies the given list so the caller's later edits do not change what is pre-checked; null is
     * turned into an empty list. It matters only in multi-select mode.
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
        // Null here means the sheet was recreated by the system with the no-arg constructor;
        // execution continues after dismiss, so the items are still loaded.
        if(activity == null){
            dismiss();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        db = new CarsZMDatabase(getContext());
        // The "car_colors" key is reused on Done as the first argument to onItemsSelected.
        items = db.getCarDetails("car_colors");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Setting the peek height to the full screen height and the state to expanded keeps
            // the sheet from opening half-way.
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

        title.setText("Select Color");

        // With no Done or Cancel step in single-select mode, the footer is hidden.
        if(isSingleSelect){
            footer.setVisibility(View.GONE);
            adapter = new SelectCarColorRvAdapter(activity, items, onItemSelectedListener);
        }else{
            adapter = new SelectCarColorRvAdapter(activity, items);
            adapter.setSelectedItems(savedSelectedItems);
        }

        layoutManager = new LinearLayoutManager(getContext());

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        TextWatcher textWatcher = new TextWatcher() {
            private ArrayList<CarDetails.Color> searchedItems;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                ArrayList items = DialogSelectCarColor.this.items;

                if(!query.isEmpty()){
                    // Case-insensitive prefix match on getColor: a typed "bl" keeps "Blue" and
                    // "Black" but drops "Navy Blue", whose text does not start with it.
                    searchedItems = (ArrayList<CarDetails.Color>) items
                            .stream()
                            .filter(i -> ((CarDetails.Color)i).getColor().toLowerCase().startsWith(query.toLowerCase()))
                            .collect(Collectors.toCollection(() -> new ArrayList<>()));
                }else{
                    // A blank query after trimming hands the adapter the original loaded list
                    // again.
                    searchedItems = items;
                }

                adapter.setSearchItems(searchedItems);
            }
        };
        searchQuery.addTextChangedListener(textWatcher);


        done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only reachable in multi-select mode, because the footer
                                        // holding Done is hidden otherwise.
                                        DialogSelectCarColor.this.itemsSelectedListener.onItemsSelected("car_colors",
                                                DialogSelectCarColor.this.adapter.getSelectedItems());
                                        dismiss();
                                    }
                                });
        cancel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          dismiss();
                                      }
                                  });
        return view;
    }



    /**
     * Single-select callback, called through the adapter with the picked color.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(CarDetails.Color color);
    }
}
