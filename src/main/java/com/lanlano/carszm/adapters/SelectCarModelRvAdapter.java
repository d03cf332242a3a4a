/*
 * Lists one make's models in single-select mode only, so every tap goes straight to
 * OnModelSelectedListener. SelectRvAdapter supplies binding and search, and items are matched with
 * equals.
 */
package com.lanlano.carszm.adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.R;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;

/**
 * The models of one make for DialogSelectCarModel. A tap picks the model.
 */
public class SelectCarModelRvAdapter extends SelectRvAdapter {

    /**
     * Given by the only constructor; the adapter is always single-select, so every tap calls it.
     */
    private OnModelSelectedListener onModelSelectedListener;

    public SelectCarModelRvAdapter(AppCompatActivity activity, ArrayList<CarDetails.Model> items,
                                   OnModelSelectedListener onModelSelectedListener) {
        super(activity, items, true);
        this.onModelSelectedListener = onModelSelectedListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.list_item_select_car_model;
    }

    @Override
    String getLabel(Object item) {
        return ((CarDetails.Model) item).getModel();
    }

    @Override
    void onItemSelected(Object item) {
        onModelSelectedListener.onModelSelected((CarDetails.Model) item);
    }

    public interface OnModelSelectedListener {
        void onModelSelected(CarDetails.Model model);
    }
}
