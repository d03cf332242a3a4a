/*
 * Shows the full catalogue of extra features and styles each row by whether its id appears in the
 * selected list. The catalogue is set once in the constructor, while setSelectedItems can replace
 * the selection later and rebinds every row. Each bind scans the whole selection, so a row's look
 * depends only on id matches and not on object identity.
 */
package com.lanlano.carszm.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.R;
import com.lanlano.carszm.databinding.ListItemExtraFeatureBinding;
import com.lanlano.carszm.models.CarDetails;

import java.util.ArrayList;

/**
 * Every known extra feature on the listing screen. The listing's own features (setSelectedItems,
 * matched by id) are shown in blue; the others are greyed out and struck through.
 */
public class ExtraFeaturesRvAdapter extends RecyclerView.Adapter<ExtraFeaturesRvAdapter.ViewHolder> {

    private Context context;
    /**
     * Typed loosely, but onBindViewHolder casts every element to ExtraFeature, so any other
     * element type throws ClassCastException when it is bound; null becomes an empty list.
     */
    private ArrayList<?> features;
    private ArrayList<CarDetails.ExtraFeature> selectedItems = new ArrayList<>();

    public ExtraFeaturesRvAdapter(Context context, ArrayList<?> features) {
        this.context = context;
        this.features = features != null ? features : new ArrayList<>();
    }

    public void setSelectedItems(ArrayList<CarDetails.ExtraFeature> selectedItems) {
        // Null means nothing is selected, so every row is greyed out and struck through.
        this.selectedItems = selectedItems != null ? selectedItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    private boolean isSelected(CarDetails.ExtraFeature feature) {
        for (CarDetails.ExtraFeature selected : selectedItems) {
            // Matches by id with ==, so a selected feature from a separate object still counts; an
            // empty selection returns false for every row.
            if (selected.getId() == feature.getId()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemExtraFeatureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CarDetails.ExtraFeature feature = (CarDetails.ExtraFeature) features.get(position);
        holder.binding.feature.setText(feature.getFeature());
        if (isSelected(feature)) {
            holder.binding.feature.setTextColor(ContextCompat.getColor(context, R.color.appBlue));
            // Both branches set the strike flag explicitly because holders are recycled; clearing
            // it with & ~ stops a row that was struck through before from keeping the strike.
            holder.binding.feature.setPaintFlags(holder.binding.feature.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.binding.feature.setTextColor(ContextCompat.getColor(context, R.color.iconGrey));
            holder.binding.feature.setPaintFlags(holder.binding.feature.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ListItemExtraFeatureBinding binding;

        ViewHolder(ListItemExtraFeatureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
