/*
 * Binds the dialog_search_by_mileage layout. Its root is a LinearLayout, so getRoot and the cast
 * in bind both use that type. It exposes two EditTexts, minValue and maxValue, and two SeekBars,
 * seekBarMin and seekBarMax. bind resolves them in the order maxValue, minValue, seekBarMax,
 * seekBarMin and throws a NullPointerException naming the first ID that is not found.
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

public final class DialogSearchByMileageBinding implements ViewBinding {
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

  private DialogSearchByMileageBinding(@NonNull LinearLayout rootView, @NonNull EditText maxValue,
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
  public static DialogSearchByMileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchByMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. The returned view is the layout root, and it is
    // attached only by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_search_by_mileage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchByMileageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a missing view leaves its own ID in id. For example, if
    // seekBarMax is absent, the message names seekBarMax and seekBarMin is never looked up.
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new DialogSearchByMileageBinding((LinearLayout) rootView, maxValue, minValue,
          seekBarMax, seekBarMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
