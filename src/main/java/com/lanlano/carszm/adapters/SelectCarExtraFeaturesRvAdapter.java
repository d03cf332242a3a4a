/*
 * Supplies the feature label to SelectRvAdapter in multi-select mode with the default row layout.
 */
package com.lanlano.carszm.adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;

/**
 * Extra features for DialogSelectCarExtraFeatures, which is always multi-select.
 */
public class SelectCarExtraFeaturesRvAdapter extends SelectRvAdapter {

    public SelectCarExtraFeaturesRvAdapter(AppCompatActivity activity, ArrayList<?> items) {
        super(activity, items, false);
    }

    @Override
    String getLabel(Object item) {
        return ((CarDetails.ExtraFeature) item).getFeature();
    }

    /**
     * Left empty because the base class calls it only in single-select mode.
     */
    @Override
    void onItemSelected(Object item) {
    }
}
