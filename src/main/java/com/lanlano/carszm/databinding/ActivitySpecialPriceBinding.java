/*
 * Wraps the special-price layout, whose root is a ConstraintLayout, and exposes only that root,
 * since no child views are looked up. inflate builds the tree from R.layout.activity_special_price
 * and passes it to bind, which checks the root for null and casts it.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanlano.carszm.R;

public final class ActivitySpecialPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySpecialPriceBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so root is the inflated layout; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_special_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialPriceBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would be stored and returned from
    // getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySpecialPriceBinding((ConstraintLayout) rootView);
  }
}
