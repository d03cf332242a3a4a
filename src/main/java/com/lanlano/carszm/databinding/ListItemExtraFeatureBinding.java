/*
 * Wraps the extra-feature list item layout. Its LinearLayout root is exposed both through getRoot
 * and as container, and it has one required TextView, feature, found by id. inflate builds the
 * layout and hands the root to bind. bind throws a NullPointerException naming the feature id if
 * that child is absent.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ListItemExtraFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView feature;

  private ListItemExtraFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView feature) {
    this.rootView = rootView;
    this.container = container;
    this.feature = feature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemExtraFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemExtraFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_extra_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemExtraFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // before feature is searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.feature;
      TextView feature = ViewBindings.findChildViewById(rootView, id);
      if (feature == null) {
        break missingId;
      }

      return new ListItemExtraFeatureBinding((LinearLayout) rootView, container, feature);
    }
    // feature is the only lookup that can fail, so when this line runs the message always names
    // the feature id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
