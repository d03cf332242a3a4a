/*
 * Holds typed references to the views of the list_item_my_listings row layout, whose root is a
 * CardView. inflate inflates that layout, attaches it to a parent only on request and passes the
 * root to bind. bind looks up nineteen child views by id in a fixed order and takes the container
 * field from the root itself. It then hands all twenty views, plus the root, to the private
 * constructor. Any failed lookup stops bind with an exception, so an instance exists only when the
 * whole set was found. The fields are final, which ties each instance to one inflated tree.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ListItemMyListingsBinding implements ViewBinding {
  /**
   * This is the same CardView object as the container field, since bind passes the root for both;
   * getRoot and container therefore give one view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView adDateRange;

  @NonNull
  public final LinearLayout adDetailsContainer;

  @NonNull
  public final TextView adStatus;

  @NonNull
  public final TextView adTotalPaid;

  @NonNull
  public final CardView btnBoostListing;

  @NonNull
  public final TextView btnBoostListingTxt;

  /**
   * Not found by id but set to the root view in bind, so setting a listener or visibility on it
   * acts on the whole row.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final TextView makeModelVariant;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView noOfInquires;

  @NonNull
  public final TextView noOfOffers;

  @NonNull
  public final TextView noOfViews;

  @NonNull
  public final TextView promoDateAdded;

  @NonNull
  public final LinearLayout promoDetailsContainer;

  @NonNull
  public final TextView promoOption;

  @NonNull
  public final TextView tag;

  @NonNull
  public final RelativeLayout tagContainer;

  /**
   * Private, so every instance passes through bind's null checks. Argument order must match the
   * call at the end of bind, because several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ListItemMyListingsBinding(@NonNull CardView rootView, @NonNull TextView adDateRange,
      @NonNull LinearLayout adDetailsContainer, @NonNull TextView adStatus,
      @NonNull TextView adTotalPaid, @NonNull CardView btnBoostListing,
      @NonNull TextView btnBoostListingTxt, @NonNull CardView container, @NonNull TextView details,
      @NonNull ImageView image, @NonNull RelativeLayout imageContainer,
      @NonNull TextView makeModelVariant, @NonNull ImageView more, @NonNull TextView noOfInquires,
      @NonNull TextView noOfOffers, @NonNull TextView noOfViews, @NonNull TextView promoDateAdded,
      @NonNull LinearLayout promoDetailsContainer, @NonNull TextView promoOption,
      @NonNull TextView tag, @NonNull RelativeLayout tagContainer) {
    this.rootView = rootView;
    this.adDateRange = adDateRange;
    this.adDetailsContainer = adDetailsContainer;
    this.adStatus = adStatus;
    this.adTotalPaid = adTotalPaid;
    this.btnBoostListing = btnBoostListing;
    this.btnBoostListingTxt = btnBoostListingTxt;
    this.container = container;
    this.details = details;
    this.image = image;
    this.imageContainer = imageContainer;
    this.makeModelVariant = makeModelVariant;
    this.more = more;
    this.noOfInquires = noOfInquires;
    this.noOfOffers = noOfOffers;
    this.noOfViews = noOfViews;
    this.promoDateAdded = promoDateAdded;
    this.promoDetailsContainer = promoDetailsContainer;
    this.promoOption = promoOption;
    this.tag = tag;
    this.tagContainer = tagContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyListingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left unattached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the returned view is the row root rather than
    // the parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.list_item_my_listings, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyListingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break out of this block leaves it holding the id of the
    // absent view, which the message below uses.
    missingId: {
      id = R.id.adDateRange;
      // findChildViewById returns null when no descendant has the id, and the check turns that
      // into a break.
      TextView adDateRange = ViewBindings.findChildViewById(rootView, id);
      if (adDateRange == null) {
        break missingId;
      }

      id = R.id.adDetailsContainer;
      LinearLayout adDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adDetailsContainer == null) {
        break missingId;
      }

      id = R.id.adStatus;
      TextView adStatus = ViewBindings.findChildViewById(rootView, id);
      if (adStatus == null) {
        break missingId;
      }

      id = R.id.adTotalPaid;
      TextView adTotalPaid = ViewBindings.findChildViewById(rootView, id);
      if (adTotalPaid == null) {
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

      // The container is the root itself, so it is cast rather than searched for;
      // findChildViewById looks below the root, not at it. A root that is not a CardView throws
      // ClassCastException here, before the later lookups run.
      CardView container = (CardView) rootView;

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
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

      id = R.id.makeModelVariant;
      TextView makeModelVariant = ViewBindings.findChildViewById(rootView, id);
      if (makeModelVariant == null) {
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

      id = R.id.promoDateAdded;
      TextView promoDateAdded = ViewBindings.findChildViewById(rootView, id);
      if (promoDateAdded == null) {
        break missingId;
      }

      id = R.id.promoDetailsContainer;
      LinearLayout promoDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoDetailsContainer == null) {
        break missingId;
      }

      id = R.id.promoOption;
      TextView promoOption = ViewBindings.findChildViewById(rootView, id);
      if (promoOption == null) {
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

      // The root is cast to CardView a second time for the rootView field, and both casts yield
      // the same object.
      return new ListItemMyListingsBinding((CardView) rootView, adDateRange, adDetailsContainer,
          adStatus, adTotalPaid, btnBoostListing, btnBoostListingTxt, container, details, image,
          imageContainer, makeModelVariant, more, noOfInquires, noOfOffers, noOfViews,
          promoDateAdded, promoDetailsContainer, promoOption, tag, tagContainer);
    }
    // Example: if only the tag view is absent, the message reads "Missing required view with ID:
    // com.lanlano.carszm:id/tag". Lookups stop at the first gap, so a layout missing several
    // views reports only the earliest one in this order.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes through bind and both inflate overloads to their
    // callers, and no failed lookup is recovered from here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
