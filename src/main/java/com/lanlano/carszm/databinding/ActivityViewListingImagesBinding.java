/*
 * Holds typed references to the views of the activity_view_listing_images layout, which has a
 * RelativeLayout root containing two CardViews, an ImageView, a ProgressBar, a TextView and a
 * ViewPager2. Either inflate method builds the view tree and passes its root to bind. bind looks
 * up each child by ID in a fixed order and stores it in a final field, so callers reach the views
 * through these fields and the root through getRoot. If any lookup finds nothing, binding stops
 * and throws a NullPointerException that names that ID.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanlano.carszm.R;

public final class ActivityViewListingImagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView remove;

  @NonNull
  public final CardView save;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final ProgressBar saveProgress;

  @NonNull
  public final TextView total;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityViewListingImagesBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView remove, @NonNull CardView save, @NonNull ImageView saveIcon,
      @NonNull ProgressBar saveProgress, @NonNull TextView total, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.remove = remove;
    this.save = save;
    this.saveIcon = saveIcon;
    this.saveProgress = saveProgress;
    this.total = total;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewListingImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewListingImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attachToParent false. The parent, if one is given, only supplies
    // layout params, so inflate returns the layout's own root rather than the parent. The addView
    // call below does any attaching.
    View root = inflater.inflate(R.layout.activity_view_listing_images, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewListingImagesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so when the block is left early, id names
    // the view that was not found. For example, if remove and save are found but saveIcon is not,
    // the error reports saveIcon and the later lookups never run.
    missingId: {
      id = R.id.remove;
      CardView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.save;
      CardView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.saveIcon;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = R.id.saveProgress;
      ProgressBar saveProgress = ViewBindings.findChildViewById(rootView, id);
      if (saveProgress == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so passing a root of any other type throws
      // ClassCastException instead of the missing-ID error.
      return new ActivityViewListingImagesBinding((RelativeLayout) rootView, remove, save, saveIcon,
          saveProgress, total, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
