package com.lanlano.carszm.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.R;

import java.util.ArrayList;

/**
 * Shared base of the Select*RvAdapter lists in the selection bottom sheets. In single-select mode
 * a tap hands the item to onItemSelected and the check box is hidden. In multi-select mode a tap
 * toggles the item, and getSelectedItems returns the checked items. setSearchItems swaps the shown
 * list and keeps the selection.
 */
public abstract class SelectRvAdapter extends RecyclerView.Adapter<SelectRvAdapter.ViewHolder> {

    protected AppCompatActivity activity;
    protected ArrayList<?> items;
    protected ArrayList<Object> selectedItems = new ArrayList<>();
    protected boolean isSingleSelect;

    SelectRvAdapter(AppCompatActivity activity, ArrayList<?> items, boolean isSingleSelect) {
        this.activity = activity;
        this.items = items != null ? items : new ArrayList<>();
        this.isSingleSelect = isSingleSelect;
    }

    /** The text shown for an item. */
    abstract String getLabel(Object item);

    /** Single-select mode: the tapped item. */
    abstract void onItemSelected(Object item);

    /** Row layout: list_item_select_single or list_item_select_default unless overridden. */
    int getLayoutId() {
        return isSingleSelect ? R.layout.list_item_select_single : R.layout.list_item_select_default;
    }

    /** Saved selections may be copies of the listed items, so they are matched by value. */
    boolean isSameItem(Object item, Object selectedItem) {
        return item.equals(selectedItem);
    }

    /** What a newly checked item is stored as. */
    Object newSelection(Object item) {
        return item;
    }

    /** Binds the views some rows have besides the label and the check box. */
    void bindExtra(ViewHolder holder, Object item, Object selection) {
    }

    /** null clears the selection. */
    public void setSelectedItems(ArrayList<?> selectedItems) {
        this.selectedItems.clear();
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
        notifyDataSetChanged();
    }

    public ArrayList<?> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    public void setSearchItems(ArrayList<?> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** The stored selection for an item, or null when it is not checked. */
    Object getSelection(Object item) {
        for (Object selectedItem : selectedItems) {
            if (isSameItem(item, selectedItem)) {
                return selectedItem;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        Object selection = getSelection(item);

        holder.text.setText(getLabel(item));
        if (holder.cb != null) {
            holder.cb.setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);
            holder.cb.setChecked(selection != null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleSelect) {
                    onItemSelected(item);
                    return;
                }
                Object current = getSelection(item);
                if (current != null) {
                    selectedItems.remove(current);
                } else {
                    selectedItems.add(newSelection(item));
                }
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    notifyItemChanged(pos);
                }
            }
        });
        bindExtra(holder, item, selection);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        CheckBox cb;
        ImageView image;
        TextView selectModels;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only text is in every row layout; the others are null where the layout lacks them.
            text = itemView.findViewById(R.id.text);
            cb = itemView.findViewById(R.id.cb);
            image = itemView.findViewById(R.id.image);
            selectModels = itemView.findViewById(R.id.selectModels);
        }
    }
}
