/*
 * Holds typed references to the views of the received-inquiry list item, whose root is a
 * LinearLayout. Both inflate overloads build R.layout.list_item_inquiries_received and pass the
 * root to bind. bind looks up every child by id, from accountImage through title, and builds the
 * binding only if all are found. accountImageContainer and imageContainer are CardViews located by
 * id. No field aliases the root, which is reachable only through getRoot.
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

public final class ListItemInquiriesReceivedBinding implements ViewBinding {
  /**
   * The root LinearLayout; bind casts to this type only after every child lookup has succeeded.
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
   * Private, with parameters in field order. Several are TextViews, so an argument swapped in bind
   * would compile yet bind the wrong view.
   */
  private ListItemInquiriesReceivedBinding(@NonNull LinearLayout rootView,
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
  public static ListItemInquiriesReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment gives a detached item without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInquiriesReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the item root; the parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.list_item_inquiries_received, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInquiriesReceivedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // No cast comes before these lookups, so missing children are checked first. A root that is
      // not a LinearLayout fails with ClassCastException only when the binding is built, after all
      // lookups succeed.
      id = R.id.accountImage;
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

      // Reached only if every lookup returned non-null, so each constructor argument is a real
      // view.
      return new ListItemInquiriesReceivedBinding((LinearLayout) rootView, accountImage,
          accountImageContainer, accountName, dateAdded, image, imageContainer, location,
          locationContainer, message, options, status, title);
    }
    // Maps the stored id to its resource name for the message. For example, if every view is found
    // except title, the last lookup, id holds R.id.title and the message ends with a name of the
    // form package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
