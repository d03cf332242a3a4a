/*
 * Holds typed references to the views of the list-style car-listing item layout, including the
 * status, boost, insights and counter views. Both inflate overloads build
 * R.layout.list_item_car_listing_list and pass the root to bind. bind resolves every required
 * child by id and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The root doubles as the container field, and
 * all view fields are final, so a binding's references never change after bind returns.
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

public final class ListItemCarListingListBinding implements ViewBinding {
  /**
   * The root CardView returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView adStatus;

  /**
   * A CardView found by id beneath the root, distinct from container, which is the root itself.
   */
  @NonNull
  public final CardView btnBoostListing;

  @NonNull
  public final TextView btnBoostListingTxt;

  /**
   * Filled by casting the root rather than by an id lookup, so it needs no entry in the layout's
   * ids.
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
  public final RelativeLayout imageContainer;

  @NonNull
  public final LinearLayout insightsContainer;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView makeModelVariant;

  @NonNull
  public final TextView mileageTransFuel;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView noOfInquires;

  @NonNull
  public final TextView noOfOffers;

  @NonNull
  public final TextView noOfViews;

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
   * Private, with parameters in field order. Many share a type such as TextView, so swapping two
   * arguments in bind would still compile but would wire the wrong view to a field.
   */
  private ListItemCarListingListBinding(@NonNull CardView rootView, @NonNull TextView adStatus,
      @NonNull CardView btnBoostListing, @NonNull TextView btnBoostListingTxt,
      @NonNull CardView container, @NonNull ImageView favouriteIcon,
      @NonNull RelativeLayout favouriteIconContainer, @NonNull ProgressBar favouriteIconPb,
      @NonNull ImageView image, @NonNull RelativeLayout imageContainer,
      @NonNull LinearLayout insightsContainer, @NonNull TextView location,
      @NonNull LinearLayout locationContainer, @NonNull TextView makeModelVariant,
      @NonNull TextView mileageTransFuel, @NonNull ImageView more, @NonNull TextView noOfInquires,
      @NonNull TextView noOfOffers, @NonNull TextView noOfViews, @NonNull TextView pPrice,
      @NonNull TextView price, @NonNull LinearLayout pricingContainer, @NonNull TextView tag,
      @NonNull RelativeLayout tagContainer) {
    this.rootView = rootView;
    this.adStatus = adStatus;
    this.btnBoostListing = btnBoostListing;
    this.btnBoostListingTxt = btnBoostListingTxt;
    this.container = container;
    this.favouriteIcon = favouriteIcon;
    this.favouriteIconContainer = favouriteIconContainer;
    this.favouriteIconPb = favouriteIconPb;
    this.image = image;
    this.imageContainer = imageContainer;
    this.insightsContainer = insightsContainer;
    this.location = location;
    this.locationContainer = locationContainer;
    this.makeModelVariant = makeModelVariant;
    this.mileageTransFuel = mileageTransFuel;
    this.more = more;
    this.noOfInquires = noOfInquires;
    this.noOfOffers = noOfOffers;
    this.noOfViews = noOfViews;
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
  public static ListItemCarListingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, leaving the caller to add the returned root to a
    // hierarchy if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCarListingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the item root; the parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.list_item_car_listing_list, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCarListingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // These first lookups run before the root is cast. A missing adStatus, btnBoostListing or
      // btnBoostListingTxt is therefore reported by name even when the root is not a CardView.
      id = R.id.adStatus;
      TextView adStatus = ViewBindings.findChildViewById(rootView, id);
      if (adStatus == null) {
        break missingId;
      }

      id = R.id.btnBoostListing;
      CardView btnBoostListing = ViewBindings.findChildViewById(rootView, id);
      if (btnBoostListing == null) {
        break missingId;
      }

      id = R.id.btnBoostListingTxt;
      TextView btnBoostListingTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnBoostListingTxt == null) {
        break missingId;
      }

      // The cast sits after the first three lookups. If those are found and the root is not a
      // CardView, a ClassCastException is thrown here instead of the missing-view message.
      CardView container = (CardView) rootView;

      id = R.id.favouriteIcon;
      // From here each lookup follows the same pattern: id is set before the search, so a break
      // carries the id of the view that returned null.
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

      id = R.id.imageContainer;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.insightsContainer;
      LinearLayout insightsContainer = ViewBindings.findChildViewById(rootView, id);
      if (insightsContainer == null) {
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

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.noOfInquires;
      TextView noOfInquires = ViewBindings.findChildViewById(rootView, id);
      if (noOfInquires == null) {
        break missingId;
      }

      id = R.id.noOfOffers;
      TextView noOfOffers = ViewBindings.findChildViewById(rootView, id);
      if (noOfOffers == null) {
        break missingId;
      }

      id = R.id.noOfViews;
      TextView noOfViews = ViewBindings.findChildViewById(rootView, id);
      if (noOfViews == null) {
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

      // Reached only when every lookup returned non-null. rootView is cast again for the root
      // field, giving the same object as container.
      return new ListItemCarListingListBinding((CardView) rootView, adStatus, btnBoostListing,
          btnBoostListingTxt, container, favouriteIcon, favouriteIconContainer, favouriteIconPb,
          image, imageContainer, insightsContainer, location, locationContainer, makeModelVariant,
          mileageTransFuel, more, noOfInquires, noOfOffers, noOfViews, pPrice, price,
          pricingContainer, tag, tagContainer);
    }
    // Converts the stored id to its resource name for the exception text. For example, if all
    // views through noOfViews are found but pPrice is absent, id holds R.id.pPrice and the message
    // ends with package:id/pPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
