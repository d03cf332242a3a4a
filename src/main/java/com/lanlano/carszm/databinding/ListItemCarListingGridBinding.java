/*
 * Holds typed references to the views of the grid car-listing item layout, so callers reach them
 * as fields instead of looking each one up. Both inflate overloads build
 * R.layout.list_item_car_listing_grid and pass its root to bind. bind can also be called on a view
 * that is already inflated. It resolves every required child by id and hands them to the private
 * constructor. Fields are final and set once, and bind either returns a complete binding or
 * throws, so a binding never holds a null view.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ListItemCarListingGridBinding implements ViewBinding {
  /**
   * The same CardView object as container, kept in its own field so getRoot can return the root
   * with its exact type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by id: bind casts the root itself to CardView, so this field and rootView always
   * refer to the same view.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView favouriteIcon;

  @NonNull
  public final RelativeLayout favouriteIconContainer;

  @NonNull
  public final ProgressBar favouriteIconPb;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView makeModelVariant;

  @NonNull
  public final TextView mileageTransFuel;

  @NonNull
  public final TextView pPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout pricingContainer;

  @NonNull
  public final TextView tag;

  @NonNull
  public final RelativeLayout tagContainer;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded.
   */
  private ListItemCarListingGridBinding(@NonNull CardView rootView, @NonNull CardView container,
      @NonNull ImageView favouriteIcon, @NonNull RelativeLayout favouriteIconContainer,
      @NonNull ProgressBar favouriteIconPb, @NonNull ImageView image, @NonNull TextView location,
      @NonNull TextView makeModelVariant, @NonNull TextView mileageTransFuel,
      @NonNull TextView pPrice, @NonNull TextView price, @NonNull LinearLayout pricingContainer,
      @NonNull TextView tag, @NonNull RelativeLayout tagContainer) {
    this.rootView = rootView;
    this.container = container;
    this.favouriteIcon = favouriteIcon;
    this.favouriteIconContainer = favouriteIconContainer;
    this.favouriteIconPb = favouriteIconPb;
    this.image = image;
    this.location = location;
    this.makeModelVariant = makeModelVariant;
    this.mileageTransFuel = mileageTransFuel;
    this.pPrice = pPrice;
    this.price = price;
    this.pricingContainer = pricingContainer;
    this.tag = tag;
    this.tagContainer = tagContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCarListingGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the item is inflated without layout params from a parent
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCarListingGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the parent, when given, only supplies layout
    // params. Attaching is done separately below, so the view passed to bind is the item root
    // itself and not the parent.
    View root = inflater.inflate(R.layout.list_item_car_listing_grid, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCarListingGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a CardView throws ClassCastException before any
      // child is searched.
      CardView container = (CardView) rootView;

      id = R.id.favouriteIcon;
      // Each step stores its id before searching, so when a lookup returns null and the block is
      // left, id names exactly the view that was not found.
      ImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.favouriteIconContainer;
      RelativeLayout favouriteIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIconContainer == null) {
        break missingId;
      }

      id = R.id.favouriteIconPb;
      ProgressBar favouriteIconPb = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIconPb == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.makeModelVariant;
      TextView makeModelVariant = ViewBindings.findChildViewById(rootView, id);
      if (makeModelVariant == null) {
        break missingId;
      }

      id = R.id.mileageTransFuel;
      TextView mileageTransFuel = ViewBindings.findChildViewById(rootView, id);
      if (mileageTransFuel == null) {
        break missingId;
      }

      id = R.id.pPrice;
      TextView pPrice = ViewBindings.findChildViewById(rootView, id);
      if (pPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.pricingContainer;
      LinearLayout pricingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricingContainer == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      RelativeLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      return new ListItemCarListingGridBinding((CardView) rootView, container, favouriteIcon,
          favouriteIconContainer, favouriteIconPb, image, location, makeModelVariant,
          mileageTransFuel, pPrice, price, pricingContainer, tag, tagContainer);
    }
    // Turns the numeric id into its full resource name for the message. For example, if every view
    // up to pPrice is found but price is not, id still holds R.id.price and the message ends with
    // a name of the form package:id/price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
