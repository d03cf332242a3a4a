/*
 * Lets the user pick any number of car extra features from the local database in a bottom sheet
 * that expands to full screen height. Unlike the body type and color sheets it has one mode: the
 * adapter tracks checks, a search box narrows the list by prefix, and Done sends the adapter's
 * selected items to itemsSelectedListener under the "car_extra_features" key. Items load in
 * onCreate and onCreateView passes the saved selection to the adapter, so setSavedSelectedItems
 * must be called before the sheet is shown.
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
import com.lanlano.carszm.adapters.SelectCarExtraFeaturesRvAdapter;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class DialogSelectCarExtraFeatures extends BottomSheetDialogFragment {
//    Widgets   --------------------------------------------
    private TextView title;
    public EditText searchQuery;
    public RecyclerView rv;
    private LinearLayout footer;
    private CardView done, cancel;
    public SelectCarExtraFeaturesRvAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;


//    Constants
    public String TAG = "SELECT CAR EXTRA FEATURES";



//    Variables
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    /**
     * Result of getCarDetails("car_extra_features"); the filter casts each element to
     * CarDetails.ExtraFeature.
     */
    private ArrayList<?> items;
    private ArrayList<?> savedSelectedItems;

    private OnItemsSelectedListener itemsSelectedListener;




    /**
     * For the system, which recreates a showing sheet after a configuration change or a process
     * restore. The caller's activity and listener are not kept, so onCreate closes such a sheet.
     */
    public DialogSelectCarExtraFeatures(){
    }

    /**
     * The only constructor with a listener, so the sheet is always multi-select with its footer
     * visible.
     */
    public DialogSelectCarExtraFeatures(AppCompatActivity activity, OnItemsSelectedListener itemsSelectedListener){
        this.activity = activity;
        this.itemsSelectedListener = itemsSelectedListener;
    }

    /**
     * Keeps a copy of the caller's list, or an empty list for null, so later edits by the caller
     * do not change what is shown as checked.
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
        // A null activity signals that the system recreated the sheet through the no-arg
        // constructor; dismiss does not stop this method, so loading below still happens.
        if(activity == null){
            dismiss();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        db = new CarsZMDatabase(getContext());
        // Done sends this same "car_extra_features" key back with the selection.
        items = db.getCarDetails("car_extra_features");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Full-screen peek height plus STATE_EXPANDED makes the sheet open completely rather
            // than at its default peek.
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


        title.setText("Select Extra Features");
        adapter = new SelectCarExtraFeaturesRvAdapter(activity, items);
        // Pre-marks previously chosen features; if setSavedSelectedItems was never called, this
        // passes null.
        adapter.setSelectedItems(savedSelectedItems);
        layoutManager = new LinearLayoutManager(getContext());

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        TextWatcher textWatcher = new TextWatcher() {
            private ArrayList<CarDetails.ExtraFeature> searchedItems;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                ArrayList items = DialogSelectCarExtraFeatures.this.items;

                if(!query.isEmpty()){
                    searchedItems = (ArrayList<CarDetails.ExtraFeature>) items
                            .stream()
                            .filter(i -> ((CarDetails.ExtraFeature)i).getFeature().toLowerCase().startsWith(query.toLowerCase()))
                            .collect(Collectors.toCollection(() -> new ArrayList<>()));
                }else{
                    // An empty or all-space query gives back the full loaded list object.
                    searchedItems = items;
                }

                adapter.setSearchItems(searchedItems);
            }
        };
        searchQuery.addTextChangedListener(textWatcher);


        done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the adapter's selection to the caller, then
                                        // dismiss closes the sheet.
                                        DialogSelectCarExtraFeatures.this.itemsSelectedListener.onItemsSelected("car_extra_features",
                                                DialogSelectCarExtraFeatures.this.adapter.getSelectedItems());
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




}
