/*
 * Binds the dialog_boost_listing layout: a RelativeLayout root holding two CardViews, close and
 * cv, and one ImageView, image. inflate builds the views and passes the root to bind. bind finds
 * close, cv and image by ID in that order and builds the binding only when all three exist;
 * otherwise it throws a NullPointerException naming the first ID that was absent.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class DialogBoostListingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView close;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView image;

  private DialogBoostListingBinding(@NonNull RelativeLayout rootView, @NonNull CardView close,
      @NonNull CardView cv, @NonNull ImageView image) {
    this.rootView = rootView;
    this.close = close;
    this.cv = cv;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoostListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoostListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done afterwards by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_boost_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoostListingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so if cv were missing after close was found, the error
    // would name cv and image would not be looked up.
    missingId: {
      id = R.id.close;
      CardView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; any other root type throws
      // ClassCastException.
      return new DialogBoostListingBinding((RelativeLayout) rootView, close, cv, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
