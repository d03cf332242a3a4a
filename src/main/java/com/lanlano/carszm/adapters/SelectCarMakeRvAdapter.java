/*
 * SelectRvAdapter does the checking, and this class changes what a check stores. newSelection
 * keeps a copy of the make with an empty model list, and isSameItem matches by make id so those
 * copies find their rows. In multi-select mode, bindExtra shows a model count on each checked
 * make, and selectModels edits that copy's model list in a dialog and then rebinds.
 * getSelectedItems therefore returns the copies with their chosen models.
 */
package com.lanlano.carszm.adapters;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.R;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.CarMakeModels;

import java.util.ArrayList;

/**
 * Car makes for DialogSelectCarMake. Single-select hands the tapped make, with all its models, to
 * OnMakeSelectedListener. Multi-select keeps a copy of each checked make whose models are the ones
 * picked under "selectModels" on its row; an empty model list stands for all models of the make.
 */
public class SelectCarMakeRvAdapter extends SelectRvAdapter {

    /**
     * Set only by the single-select constructor; null in multi-select mode, where onItemSelected
     * is not called.
     */
    private OnMakeSelectedListener onMakeSelectedListener;

    /** Multi-select. */
    public SelectCarMakeRvAdapter(AppCompatActivity activity, ArrayList<CarMakeModels> items) {
        super(activity, items, false);
    }

    /** Single-select. */
    public SelectCarMakeRvAdapter(AppCompatActivity activity, ArrayList<CarMakeModels> items,
                                  OnMakeSelectedListener onMakeSelectedListener) {
        super(activity, items, true);
        this.onMakeSelectedListener = onMakeSelectedListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.list_item_select_car_make;
    }

    @Override
    String getLabel(Object item) {
        return ((CarMakeModels) item).getMake();
    }

    @Override
    void onItemSelected(Object item) {
        onMakeSelectedListener.onMakeSelected((CarMakeModels) item);
    }

    @Override
    boolean isSameItem(Object item, Object selectedItem) {
        // Selections are copies, so equals would not find them; the make id decides.
        return ((CarMakeModels) item).getMakeId() == ((CarMakeModels) selectedItem).getMakeId();
    }

    @Override
    Object newSelection(Object item) {
        // Starts with no models picked, which the count label shows as "All models".
        return copyOf((CarMakeModels) item, new ArrayList<>());
    }

    /** Copies the saved makes, so choices made here reach the caller only through Done. */
    @Override
    public void setSelectedItems(ArrayList<?> selectedItems) {
        ArrayList<CarMakeModels> copies = new ArrayList<>();
        if (selectedItems != null) {
            for (Object selectedItem : selectedItems) {
                CarMakeModels makeModels = (CarMakeModels) selectedItem;
                // Each model list is copied too, so ticking models here edits these lists and not
                // the caller's.
                copies.add(copyOf(makeModels, makeModels.getModels()));
            }
        }
        super.setSelectedItems(copies);
    }

    @Override
    void bindExtra(ViewHolder holder, Object item, Object selection) {
        CarMakeModels make = (CarMakeModels) item;
        // The model button is hidden in single-select mode, on unchecked makes, and for makes with
        // no models to choose from.
        if (isSingleSelect || selection == null || make.getModels() == null || make.getModels().isEmpty()) {
            holder.selectModels.setVisibility(View.GONE);
            return;
        }
        CarMakeModels selected = (CarMakeModels) selection;
        // The count comes from the stored copy, not the make: 0 gives "All models", 1 gives "1
        // model", 3 gives "3 models".
        int count = selected.getModels().size();
        holder.selectModels.setText(count == 0 ? "All models" : count == 1 ? "1 model" : count + " models");
        holder.selectModels.setVisibility(View.VISIBLE);
        holder.selectModels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected is the stored selection object itself, so the dialog's result lands in
                // the selection without another lookup.
                selectModels(make, selected);
            }
        });
    }

    /** Lets the user tick the models of a checked make; none ticked means all models. */
    private void selectModels(CarMakeModels make, CarMakeModels selected) {
        // names and checked follow the order of the make's full model list, so the dialog's index
        // which is index i here.
        ArrayList<CarDetails.Model> models = make.getModels();
        String[] names = new String[models.size()];
        boolean[] checked = new boolean[models.size()];
        for (int i = 0; i < models.size(); i++) {
            names[i] = models.get(i).getModel();
            // Models are matched by id against the copy's picks, e.g. picks with ids 4 and 9 tick
            // the rows whose models have those ids.
            for (CarDetails.Model model : selected.getModels()) {
                if (model.getId() == models.get(i).getId()) {
                    checked[i] = true;
                }
            }
        }

        new AlertDialog.Builder(activity)
                .setTitle(make.getMake() + " models")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only the local array changes while the dialog is open, so Cancel leaves
                        // the selection untouched.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<CarDetails.Model> chosen = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            if (checked[i]) {
                                chosen.add(models.get(i));
                            }
                        }
                        // Unticking every model stores an empty list, which again means all
                        // models.
                        selected.setModels(chosen);
                        // Rebinds all rows so this make's count label shows the new number.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static CarMakeModels copyOf(CarMakeModels makeModels, ArrayList<CarDetails.Model> models) {
        CarMakeModels copy = new CarMakeModels();
        copy.setMakeId(makeModels.getMakeId());
        copy.setMake(makeModels.getMake());
        // A new list, so the copy and its source never share one; a null list becomes empty, which
        // means all models.
        copy.setModels(models != null ? new ArrayList<>(models) : new ArrayList<>());
        return copy;
    }

    public interface OnMakeSelectedListener {
        void onMakeSelected(CarMakeModels makeModels);
    }
}
