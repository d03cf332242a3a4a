/*
 * Wraps the sell_image_item_add layout, which exposes no child views, so the binding keeps only
 * the LinearLayout root. inflate creates the tree detached, attaches it to the parent on request,
 * then passes it to bind.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanlano.carszm.R;

public final class SellImageItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SellImageItemAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SellImageItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SellImageItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sell_image_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SellImageItemAddBinding bind(@NonNull View rootView) {
    // The null check throws with the parameter name, and the cast below throws ClassCastException
    // if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SellImageItemAddBinding((LinearLayout) rootView);
  }
}
