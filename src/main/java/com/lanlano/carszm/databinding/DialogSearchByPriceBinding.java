/*
 * Binds the dialog_search_by_price layout, a LinearLayout root holding two EditTexts, minValue and
 * maxValue, and two SeekBars, seekBarMin and seekBarMax. inflate builds the views and passes the
 * root to bind. bind resolves the four children in the order maxValue, minValue, seekBarMax,
 * seekBarMin and stores them in final fields. The first lookup that returns null ends binding with
 * a NullPointerException naming that ID.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class DialogSearchByPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText maxValue;

  @NonNull
  public final EditText minValue;

  @NonNull
  public final SeekBar seekBarMax;

  @NonNull
  public final SeekBar seekBarMin;

  private DialogSearchByPriceBinding(@NonNull LinearLayout rootView, @NonNull EditText maxValue,
      @NonNull EditText minValue, @NonNull SeekBar seekBarMax, @NonNull SeekBar seekBarMin) {
    this.rootView = rootView;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.seekBarMax = seekBarMax;
    this.seekBarMin = seekBarMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchByPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchByPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than the parent, and the parent only
    // supplies layout params. Attaching happens through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_search_by_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchByPriceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. If, say, minValue is missing after maxValue is found,
    // the block is left with id holding R.id.minValue, and the error names it.
    missingId: {
      id = R.id.maxValue;
      EditText maxValue = ViewBindings.findChildViewById(rootView, id);
      if (maxValue == null) {
        break missingId;
      }

      id = R.id.minValue;
      EditText minValue = ViewBindings.findChildViewById(rootView, id);
      if (minValue == null) {
        break missingId;
      }

      id = R.id.seekBarMax;
      SeekBar seekBarMax = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMax == null) {
        break missingId;
      }

      id = R.id.seekBarMin;
      SeekBar seekBarMin = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMin == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; a root of any other type throws ClassCastException.
      return new DialogSearchByPriceBinding((LinearLayout) rootView, maxValue, minValue, seekBarMax,
          seekBarMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
