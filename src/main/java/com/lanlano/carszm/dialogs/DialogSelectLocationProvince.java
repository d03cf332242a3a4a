/*
 * A bottom sheet for choosing any number of provinces from ten fixed rows. The caller builds it
 * with an activity and a listener, and may seed earlier choices with setSelectedItems before the
 * fragment is created. onCreateView finds the rows, pairs each row with its label, makes every row
 * a toggle and highlights the seeded names. Each tap adds or removes the label text, minus its "
 * Province" suffix, in a working list. Done hands that list to the listener under
 * "location_provinces" and closes the sheet; Cancel only closes it.
 */
package com.lanlano.carszm.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanlano.carszm.R;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialogSelectLocationProvince extends BottomSheetDialogFragment {
    public String TAG = "SELECT LOCATION PROVINCE";
    // Views

    private LinearLayout provinceLuapula, provinceNorthern, provinceMuchinga, provinceEastern, provinceCentral,
            provinceCopperbelt, provinceLusaka, provinceNorthWestern, provinceWestern, provinceSouthern;

    private TextView provinceLuapulaText, provinceNorthernText, provinceMuchingaText, provinceEasternText, provinceCentralText,
            provinceCopperbeltText, provinceLusakaText, provinceNorthWesternText, provinceWesternText, provinceSouthernText;

    private CardView done, cancel;

    // class objects

    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;

    /**
     * Pairs each row container with the label inside it, so a tap on a row can read and recolour
     * that row's label.
     */
    private HashMap<LinearLayout, TextView> selectableViews;
    private OnItemsSelectedListener itemsSelectedListener;
    /**
     * The working list of selected names, stored without the " Province" suffix (for example
     * "North Western"); the same form is used to seed it, to match rows and to report the result.
     */
    private ArrayList<String> selectedItems;

    public DialogSelectLocationProvince(AppCompatActivity activity, OnItemsSelectedListener listener) {
        this.activity = activity;
        this.itemsSelectedListener = listener;
    }

    /**
     * Used by the system to recreate the sheet, e.g. after a rotation. The activity and listener
     * are not handed over again, so onCreate closes such a sheet.
     */
    public DialogSelectLocationProvince() {
    }

    /**
     * Call this before the fragment is created, or onCreate replaces the missing list with an
     * empty one. Toggles change a copy, so Cancel leaves the caller's list as it was.
     */
    public void setSelectedItems(ArrayList<String> items) {
        this.selectedItems = items != null ? new ArrayList<>(items) : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.db = new CarsZMDatabase(getContext());

        // Recreated by the system: there is no listener to hand a selection to.
        if(itemsSelectedListener == null) dismiss();

        // A sheet shown without a seeded list starts with every row unselected.
        if(selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // The map is created here and filled in onCreateView, so onCreate has to run before any
        // views are bound.
        selectableViews = new HashMap<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, which is what makes this cast and
        // the sheet lookup below work.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Open the sheet fully expanded
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the id of the Material library's container that holds the
                // sheet's content.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);
                // Using the full screen height as the peek height (for example 1920 px) means even
                // the collapsed state shows the whole list, so the sheet cannot rest half open.
                behaviour.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_location_province, null);

        provinceLuapula = view.findViewById(R.id.provinceLuapula);
        provinceNorthern = view.findViewById(R.id.provinceNorthern);
        provinceMuchinga = view.findViewById(R.id.provinceMuchinga);
        provinceEastern = view.findViewById(R.id.provinceEastern);
        provinceCentral = view.findViewById(R.id.provinceCentral);
        provinceCopperbelt = view.findViewById(R.id.provinceCopperbelt);
        provinceLusaka = view.findViewById(R.id.provinceLusaka);
        provinceNorthWestern = view.findViewById(R.id.provinceNorthWestern);
        provinceWestern = view.findViewById(R.id.provinceWestern);
        provinceSouthern = view.findViewById(R.id.provinceSouthern);

        // The text of these labels becomes the selected value, so changing a label's wording in
        // the layout changes what is stored and reported.
        provinceLuapulaText = view.findViewById(R.id.provinceLuapulaText);
        provinceNorthernText = view.findViewById(R.id.provinceNorthernText);
        provinceMuchingaText = view.findViewById(R.id.provinceMuchingaText);
        provinceEasternText = view.findViewById(R.id.provinceEasternText);
        provinceCentralText = view.findViewById(R.id.provinceCentralText);
        provinceCopperbeltText = view.findViewById(R.id.provinceCopperbeltText);
        provinceLusakaText = view.findViewById(R.id.provinceLusakaText);
        provinceNorthWesternText = view.findViewById(R.id.provinceNorthWesternText);
        provinceWesternText = view.findViewById(R.id.provinceWesternText);
        provinceSouthernText = view.findViewById(R.id.provinceSouthernText);

        done = view.findViewById(R.id.done);
        cancel = view.findViewById(R.id.cancel);

        // Add selectable views to list
        addSelectableViews();

        // Set listeners
        setListeners();

        // Set saved selected
        setSavedSelectedItems();

        // The "location_provinces" key lets one listener that serves several pickers tell which
        // picker this result came from.
        done.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Passes the copy that was toggled while the sheet was open.
                        itemsSelectedListener.onItemsSelected("location_provinces", selectedItems);
                        dismiss();
                    }
                }
        );
        cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Closing without calling the listener throws away the working list's
                        // toggles.
                        dismiss();
                    }
                }
        );

        return view;
    }

    //-------------------------------- Class Functions --------------------------------------------

    // Add selectable views to list

    private void addSelectableViews() {
        // This must run before setListeners, which walks this map; rows left out of the map never
        // become clickable.
        selectableViews.put(provinceLuapula, provinceLuapulaText);
        selectableViews.put(provinceNorthern, provinceNorthernText);
        selectableViews.put(provinceMuchinga, provinceMuchingaText);
        selectableViews.put(provinceEastern, provinceEasternText);
        selectableViews.put(provinceCentral, provinceCentralText);
        selectableViews.put(provinceCopperbelt, provinceCopperbeltText);
        selectableViews.put(provinceLusaka, provinceLusakaText);
        selectableViews.put(provinceNorthWestern, provinceNorthWesternText);
        selectableViews.put(provinceWestern, provinceWesternText);
        selectableViews.put(provinceSouthern, provinceSouthernText);
    }

    // Set listeners

    private void setListeners() {
        // HashMap order is not fixed, but each row gets its own listener, so the order does not
        // matter.
        for(Map.Entry<LinearLayout, TextView> entry :selectableViews.entrySet()) {
            LinearLayout layoutContainer = entry.getKey();
            TextView layoutText = entry.getValue();

            layoutContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toggleSelectProvince(layoutContainer, layoutText);
                }
            });
        }
    }

    // Get saved selected items and display them to the screen

    private void setSavedSelectedItems() {
        // Names must match exactly and without the suffix; a saved value such as "Lusaka Province"
        // or "lusaka" highlights nothing. A name that appears twice is simply highlighted twice.
        for(String item :selectedItems) {
            if(item.equals("Luapula")) {
                setViewAsSelected(provinceLuapula, provinceLuapulaText, true);
            }
            if(item.equals("Northern")) {
                setViewAsSelected(provinceNorthern, provinceNorthernText, true);
            }
            if(item.equals("Muchinga")) {
                setViewAsSelected(provinceMuchinga, provinceMuchingaText, true);
            }
            if(item.equals("Eastern")) {
                setViewAsSelected(provinceEastern, provinceEasternText, true);
            }
            if(item.equals("Central")) {
                setViewAsSelected(provinceCentral, provinceCentralText, true);
            }
            if(item.equals("Copperbelt")) {
                setViewAsSelected(provinceCopperbelt, provinceCopperbeltText, true);
            }
            if(item.equals("Lusaka")) {
                setViewAsSelected(provinceLusaka, provinceLusakaText, true);
            }
            if(item.equals("North Western")) {
                setViewAsSelected(provinceNorthWestern, provinceNorthWesternText, true);
            }
            if(item.equals("Western")) {
                setViewAsSelected(provinceWestern, provinceWesternText, true);
            }
            if(item.equals("Southern")) {
                setViewAsSelected(provinceSouthern, provinceSouthernText, true);
            }
        }
    }

    // Function called when an item is selected/deselected

    private void toggleSelectProvince(LinearLayout layoutContainer, TextView layoutText) {
        // For example, the label "North Western Province" splits into "North Western". A label
        // without the suffix is kept whole, because split then returns the full string.
        String item = layoutText.getText().toString();
        String itemSplit = item.split(" Province")[0];
        Log.e("Province String", itemSplit);

        // contains and remove compare with equals, and remove drops only the first match, so each
        // name is expected at most once in the list.
        if(selectedItems.contains(itemSplit)) {
            selectedItems.remove(itemSplit);
            setViewAsSelected(layoutContainer, layoutText, false);
        } else {
            selectedItems.add(itemSplit);
            setViewAsSelected(layoutContainer, layoutText, true);
        }
    }

    // Set view as selected/unselected

    private void setViewAsSelected(LinearLayout layoutContainer, TextView layoutText, boolean selected) {
        // Selected rows get the squared background and light blue text; unselected rows lose their
        // background and return to black text. The colours are resolved through the activity
        // passed to the constructor.
        if(selected) {
            layoutContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_search_bg_squared));
            layoutText.setTextColor(ContextCompat.getColor(activity, R.color.appBlueLight));
        } else {
            layoutContainer.setBackground(null);
            layoutText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
    }
}
