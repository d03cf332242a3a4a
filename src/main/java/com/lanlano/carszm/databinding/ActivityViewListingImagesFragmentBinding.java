/*
 * Binds the single ZoomableImageView of the activity_view_listing_images_fragment layout, which
 * callers reach as the image field, with the RelativeLayout root available through getRoot.
 * inflate builds the layout and passes its root to bind. If no view with R.id.image is found below
 * the root, bind throws a NullPointerException naming that ID.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;
import com.lanlano.carszm.utils.ZoomableImageView;

public final class ActivityViewListingImagesFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomableImageView image;

  private ActivityViewListingImagesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomableImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewListingImagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewListingImagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, so bind
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_view_listing_images_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewListingImagesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ZoomableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; a root of any other type throws
      // ClassCastException.
      return new ActivityViewListingImagesFragmentBinding((RelativeLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
