/*
 * Supplies city names to SelectRvAdapter in either mode; the constructor that is used decides the
 * mode.
 */
package com.lanlano.carszm.adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.dialogs.DialogSelectLocationCity;
import com.lanlano.carszm.models.City;

import java.util.ArrayList;

/**
 * Cities for DialogSelectLocationCity. Saved cities are matched by id.
 */
public class SelectLocationCityRvAdapter extends SelectRvAdapter {

    /**
     * Null in multi-select mode, where onItemSelected is not called.
     */
    private DialogSelectLocationCity.OnItemSelectedListener onItemSelectedListener;

    /** Multi-select. */
    public SelectLocationCityRvAdapter(AppCompatActivity activity, ArrayList<City> items) {
        super(activity, items, false);
    }

    /** Single-select. */
    public SelectLocationCityRvAdapter(AppCompatActivity activity, ArrayList<City> items,
                                       DialogSelectLocationCity.OnItemSelectedListener onItemSelectedListener) {
        super(activity, items, true);
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    String getLabel(Object item) {
        return ((City) item).getName();
    }

    @Override
    boolean isSameItem(Object item, Object selectedItem) {
        // Compares ids rather than using equals, so saved City objects that are separate instances
        // still tick their rows.
        return ((City) item).getId() == ((City) selectedItem).getId();
    }

    @Override
    void onItemSelected(Object item) {
        onItemSelectedListener.onItemSelected((City) item);
    }
}
