/*
 * Plugs car colors into SelectRvAdapter, giving only the label and the single-select callback;
 * rows use the base layouts, and saved colors are matched with equals.
 */
package com.lanlano.carszm.adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.dialogs.DialogSelectCarColor;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;

/**
 * Car colors for DialogSelectCarColor.
 */
public class SelectCarColorRvAdapter extends SelectRvAdapter {

    /**
     * Null in multi-select mode, where the base class never calls onItemSelected.
     */
    private DialogSelectCarColor.OnItemSelectedListener onItemSelectedListener;

    /** Multi-select. */
    public SelectCarColorRvAdapter(AppCompatActivity activity, ArrayList<?> items) {
        super(activity, items, false);
    }

    /** Single-select. */
    public SelectCarColorRvAdapter(AppCompatActivity activity, ArrayList<?> items,
                                   DialogSelectCarColor.OnItemSelectedListener onItemSelectedListener) {
        super(activity, items, true);
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    String getLabel(Object item) {
        return ((CarDetails.Color) item).getColor();
    }

    @Override
    void onItemSelected(Object item) {
        onItemSelectedListener.onItemSelected((CarDetails.Color) item);
    }
}
