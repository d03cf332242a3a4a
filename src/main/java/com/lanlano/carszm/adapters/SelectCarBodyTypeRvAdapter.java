/*
 * Plugs body types into SelectRvAdapter, which handles checking, search and binding. This class
 * supplies the label, a row layout with an image, the picture lookup and the single-select
 * callback. The constructor that is used decides the mode.
 */
package com.lanlano.carszm.adapters;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.R;
import com.lanlano.carszm.dialogs.DialogSelectCarBodyType;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;

/**
 * Body types for DialogSelectCarBodyType, each with its picture where a drawable
 * body_type_<type> exists (lower case, other characters as '_', e.g. "Heavy Truck" gives
 * body_type_heavy_truck).
 */
public class SelectCarBodyTypeRvAdapter extends SelectRvAdapter {

    /**
     * Set only by the single-select constructor; the base class calls onItemSelected only in
     * single-select mode, so the null left by multi-select is never used.
     */
    private DialogSelectCarBodyType.OnItemSelectedListener onItemSelectedListener;

    /** Multi-select. */
    public SelectCarBodyTypeRvAdapter(AppCompatActivity activity, ArrayList<?> items) {
        super(activity, items, false);
    }

    /** Single-select. */
    public SelectCarBodyTypeRvAdapter(AppCompatActivity activity, ArrayList<?> items,
                                      DialogSelectCarBodyType.OnItemSelectedListener onItemSelectedListener) {
        super(activity, items, true);
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.list_item_select_car_body_type;
    }

    @Override
    String getLabel(Object item) {
        return ((CarDetails.BodyType) item).getType();
    }

    @Override
    void onItemSelected(Object item) {
        onItemSelectedListener.onItemSelected((CarDetails.BodyType) item);
    }

    @Override
    void bindExtra(ViewHolder holder, Object item, Object selection) {
        // The trim runs first, so edge spaces add no underscores, e.g. " 4x4 / SUV " gives
        // body_type_4x4_suv.
        String name = "body_type_" + getLabel(item).trim().toLowerCase().replaceAll("[^a-z0-9]+", "_");
        // getIdentifier returns 0 when no drawable has that name.
        int drawableId = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        if (drawableId != 0) {
            holder.image.setImageResource(drawableId);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so labels line up whether or not
            // a picture exists; both branches set visibility because rows are recycled.
            holder.image.setVisibility(View.INVISIBLE);
        }
    }
}
