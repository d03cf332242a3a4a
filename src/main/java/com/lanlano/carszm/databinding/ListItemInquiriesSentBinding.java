/*
 * Holds typed references to every view of the list_item_inquiries_sent row layout, so callers can
 * fill a row without repeated lookups. The path runs from inflate, which inflates the layout,
 * optionally adds it to a parent and hands the root to bind. bind looks up twelve child views by
 * id in a fixed order and passes them, with the root, to the private constructor. A layout that
 * lacks any of these views never yields an instance, because bind throws instead. All view fields
 * are final, so one instance stays tied to one inflated view tree.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ListItemInquiriesSentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; its
   * LinearLayout type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView accountImage;

  @NonNull
  public final CardView accountImageContainer;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView dateAdded;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView options;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ListItemInquiriesSentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView accountImage, @NonNull CardView accountImageContainer,
      @NonNull TextView accountName, @NonNull TextView dateAdded, @NonNull ImageView image,
      @NonNull CardView imageContainer, @NonNull TextView location,
      @NonNull LinearLayout locationContainer, @NonNull TextView message, @NonNull TextView options,
      @NonNull TextView status, @NonNull TextView title) {
    this.rootView = rootView;
    this.accountImage = accountImage;
    this.accountImageContainer = accountImageContainer;
    this.accountName = accountName;
    this.dateAdded = dateAdded;
    this.image = image;
    this.imageContainer = imageContainer;
    this.location = location;
    this.locationContainer = locationContainer;
    this.message = message;
    this.options = options;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInquiriesSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from any container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInquiriesSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the row's own root rather than the
    // parent. A given parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.list_item_inquiries_sent, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInquiriesSentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a lookup returns null and breaks
    // out of this labelled block, id still names the view that was missing.
    missingId: {
      id = R.id.accountImage;
      // findChildViewById searches the root's descendants and returns null, rather than throwing,
      // when no view carries the id.
      ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
      if (accountImage == null) {
        break missingId;
      }

      id = R.id.accountImageContainer;
      CardView accountImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountImageContainer == null) {
        break missingId;
      }

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.dateAdded;
      TextView dateAdded = ViewBindings.findChildViewById(rootView, id);
      if (dateAdded == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.options;
      TextView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ListItemInquiriesSentBinding((LinearLayout) rootView, accountImage,
          accountImageContainer, accountName, dateAdded, image, imageContainer, location,
          locationContainer, message, options, status, title);
    }
    // Example: if only the title view is absent, the message reads "Missing required view with ID:
    // com.lanlano.carszm:id/title". Lookups stop at the first gap, so a layout missing several
    // views reports only the earliest one in this order.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it reaches callers of bind and of both inflate overloads
    // without a throws clause, and nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
