/*
 * Binds the views of the activity_view_listing layout to typed final fields, so callers reach each
 * view without doing their own lookups. A binding comes from inflate, which inflates the layout,
 * optionally adds it to a parent and hands the root to bind, or from calling bind directly on a
 * root that is already inflated. bind searches under the root for each id in a fixed order and
 * stops at the first one it cannot find, throwing with that id's resource name. Only when every id
 * is found does it call the private constructor. The fields are assigned once there and never
 * reassigned, so a binding points at the same view objects for its whole life.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synnapps.carouselview.CarouselView;
import com.lanlano.carszm.R;

/**
 * Instances exist only through bind, because the constructor is private. Every public field is
 * therefore non-null in any binding a caller holds, since bind throws before construction when any
 * id is absent.
 */
public final class ActivityViewListingBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the exact view passed to bind, cast to
   * RelativeLayout, and not any parent that view may have been added to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView bodyType;

  /**
   * Typed as CardView, so the view the layout gives this id must be a CardView or a subclass.
   * Otherwise bind fails with a ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final CardView btnInquiry;

  @NonNull
  public final TextView btnInquiryText;

  @NonNull
  public final CardView btnOffer;

  @NonNull
  public final TextView btnOfferText;

  @NonNull
  public final TextView btnViewProfile;

  /**
   * Comes from the com.synnapps.carouselview library, so that library must be on the classpath for
   * this class and the layout to load.
   */
  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final TextView chassisNo;

  @NonNull
  public final CoordinatorLayout cl;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView color;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView dateListed;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView engineCode;

  @NonNull
  public final TextView engineSize;

  @NonNull
  public final LinearLayout extraFeaturesContainer;

  @NonNull
  public final ImageView favouriteIcon;

  @NonNull
  public final RelativeLayout favouriteIconContainer;

  @NonNull
  public final ProgressBar favouriteIconPb;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView fuelType;

  @NonNull
  public final ImageView icVerified;

  @NonNull
  public final LinearLayout iconsContainer;

  @NonNull
  public final TextView inquiries;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView mYear;

  @NonNull
  public final TextView make;

  @NonNull
  public final TextView makeModelVariant;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView mileageTransFuel;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView offers;

  @NonNull
  public final TextView pPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final TextView rYear;

  @NonNull
  public final TextView refNo;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final LinearLayout remarksContainer;

  @NonNull
  public final RecyclerView rvExtraFeatures;

  @NonNull
  public final RecyclerView rvSimilarListings;

  @NonNull
  public final LinearLayout sellerContainer;

  @NonNull
  public final TextView sellerLocation;

  @NonNull
  public final TextView sellerName;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final LinearLayout signInContainer;

  @NonNull
  public final LinearLayout similarListingsContainer;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView steering;

  @NonNull
  public final TextView tag;

  @NonNull
  public final RelativeLayout tagContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView transmission;

  @NonNull
  public final TextView variant;

  @NonNull
  public final TextView views;

  @NonNull
  public final TextView wheelDrive;

  /**
   * Most parameters are TextView, so two of them passed in swapped positions still compile but
   * bind each field to the wrong view. The argument list in bind must follow this order exactly.
   * No null checks are needed here, since bind reaches this constructor only after every lookup
   * has succeeded.
   */
  private ActivityViewListingBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView bodyType, @NonNull CardView btnInquiry, @NonNull TextView btnInquiryText,
      @NonNull CardView btnOffer, @NonNull TextView btnOfferText, @NonNull TextView btnViewProfile,
      @NonNull CarouselView carouselView, @NonNull TextView chassisNo, @NonNull CoordinatorLayout cl,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView color,
      @NonNull LinearLayout content, @NonNull TextView dateListed,
      @NonNull LinearLayout emptyView, @NonNull TextView engineCode, @NonNull TextView engineSize,
      @NonNull LinearLayout extraFeaturesContainer, @NonNull ImageView favouriteIcon,
      @NonNull RelativeLayout favouriteIconContainer, @NonNull ProgressBar favouriteIconPb,
      @NonNull LinearLayout footer, @NonNull TextView fuelType, @NonNull ImageView icVerified,
      @NonNull LinearLayout iconsContainer, @NonNull TextView inquiries,
      @NonNull TextView location, @NonNull LinearLayout locationContainer,
      @NonNull TextView mYear, @NonNull TextView make, @NonNull TextView makeModelVariant,
      @NonNull TextView mileage, @NonNull TextView mileageTransFuel, @NonNull TextView model,
      @NonNull TextView offers, @NonNull TextView pPrice, @NonNull TextView price,
      @NonNull LinearLayout priceContainer, @NonNull LinearLayout progressView,
      @NonNull TextView rYear, @NonNull TextView refNo, @NonNull TextView remarks,
      @NonNull LinearLayout remarksContainer, @NonNull RecyclerView rvExtraFeatures,
      @NonNull RecyclerView rvSimilarListings, @NonNull LinearLayout sellerContainer,
      @NonNull TextView sellerLocation, @NonNull TextView sellerName, @NonNull ImageView shareIcon,
      @NonNull TextView signIn, @NonNull LinearLayout signInContainer,
      @NonNull LinearLayout similarListingsContainer, @NonNull SwipeRefreshLayout srl,
      @NonNull TextView status, @NonNull TextView steering, @NonNull TextView tag,
      @NonNull RelativeLayout tagContainer, @NonNull Toolbar toolbar, @NonNull TextView transmission,
      @NonNull TextView variant, @NonNull TextView views, @NonNull TextView wheelDrive) {
    // Each assignment stores a reference, not a copy, so changes made through a field act on the
    // same view objects the inflated hierarchy holds.
    this.rootView = rootView;
    this.appBar = appBar;
    this.bodyType = bodyType;
    this.btnInquiry = btnInquiry;
    this.btnInquiryText = btnInquiryText;
    this.btnOffer = btnOffer;
    this.btnOfferText = btnOfferText;
    this.btnViewProfile = btnViewProfile;
    this.carouselView = carouselView;
    this.chassisNo = chassisNo;
    this.cl = cl;
    this.collapsingToolbar = collapsingToolbar;
    this.color = color;
    this.content = content;
    this.dateListed = dateListed;
    this.emptyView = emptyView;
    this.engineCode = engineCode;
    this.engineSize = engineSize;
    this.extraFeaturesContainer = extraFeaturesContainer;
    this.favouriteIcon = favouriteIcon;
    this.favouriteIconContainer = favouriteIconContainer;
    this.favouriteIconPb = favouriteIconPb;
    this.footer = footer;
    this.fuelType = fuelType;
    this.icVerified = icVerified;
    this.iconsContainer = iconsContainer;
    this.inquiries = inquiries;
    this.location = location;
    this.locationContainer = locationContainer;
    this.mYear = mYear;
    this.make = make;
    this.makeModelVariant = makeModelVariant;
    this.mileage = mileage;
    this.mileageTransFuel = mileageTransFuel;
    this.model = model;
    this.offers = offers;
    this.pPrice = pPrice;
    this.price = price;
    this.priceContainer = priceContainer;
    this.progressView = progressView;
    this.rYear = rYear;
    this.refNo = refNo;
    this.remarks = remarks;
    this.remarksContainer = remarksContainer;
    this.rvExtraFeatures = rvExtraFeatures;
    this.rvSimilarListings = rvSimilarListings;
    this.sellerContainer = sellerContainer;
    this.sellerLocation = sellerLocation;
    this.sellerName = sellerName;
    this.shareIcon = shareIcon;
    this.signIn = signIn;
    this.signInContainer = signInContainer;
    this.similarListingsContainer = similarListingsContainer;
    this.srl = srl;
    this.status = status;
    this.steering = steering;
    this.tag = tag;
    this.tagContainer = tagContainer;
    this.toolbar = toolbar;
    this.transmission = transmission;
    this.variant = variant;
    this.views = views;
    this.wheelDrive = wheelDrive;
  }

  /**
   * Returns the RelativeLayout root held since construction. For a binding made by inflate with
   * attachToParent true, this is the inflated layout that was added to the parent, not the parent
   * itself.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the result is detached. With a null parent the inflater
    // builds no layout parameters for the root from its XML attributes, so the root gets them only
    // when a container assigns some as it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false for attach lets the parent build layout parameters from the
    // root's XML attributes, while the addView is left to the next step. With a null parent no
    // such parameters are made, as in the one-argument overload.
    View root = inflater.inflate(R.layout.activity_view_listing, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true. addView is called on
    // it directly, so a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the view is attached, so if bind throws for a missing id, the inflated
    // root stays added to parent.
    return bind(root);
  }

  /**
   * Does no inflating and works on any view that already holds this layout. Lookups run in
   * alphabetical order of id name. The first one that returns null breaks out of the labeled block
   * and leaves id at the failing value. Example: if both price and tag are absent, price is
   * checked first, so the error names price and tag is never looked up.
   */
  @NonNull
  public static ActivityViewListingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labeled block has a single normal exit, the return at its end. Every break skips that
    // return and falls through to the reporting code after the block.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches beneath rootView, and its generic result takes the type of the
      // variable it is assigned to. An id on a view of another class therefore throws a
      // ClassCastException at this assignment, instead of producing the missing-view message.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bodyType;
      TextView bodyType = ViewBindings.findChildViewById(rootView, id);
      if (bodyType == null) {
        break missingId;
      }

      id = R.id.btnInquiry;
      CardView btnInquiry = ViewBindings.findChildViewById(rootView, id);
      if (btnInquiry == null) {
        break missingId;
      }

      id = R.id.btnInquiryText;
      TextView btnInquiryText = ViewBindings.findChildViewById(rootView, id);
      if (btnInquiryText == null) {
        break missingId;
      }

      id = R.id.btnOffer;
      CardView btnOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnOffer == null) {
        break missingId;
      }

      id = R.id.btnOfferText;
      TextView btnOfferText = ViewBindings.findChildViewById(rootView, id);
      if (btnOfferText == null) {
        break missingId;
      }

      id = R.id.btnViewProfile;
      TextView btnViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnViewProfile == null) {
        break missingId;
      }

      id = R.id.carouselView;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.chassisNo;
      TextView chassisNo = ViewBindings.findChildViewById(rootView, id);
      if (chassisNo == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      // CollapsingToolbarLayout and AppBarLayout come from the Material Components library. The
      // views the layout uses for these ids must be those classes or subclasses of them for the
      // assignments to succeed.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.color;
      TextView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dateListed;
      TextView dateListed = ViewBindings.findChildViewById(rootView, id);
      if (dateListed == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.engineCode;
      TextView engineCode = ViewBindings.findChildViewById(rootView, id);
      if (engineCode == null) {
        break missingId;
      }

      id = R.id.engineSize;
      TextView engineSize = ViewBindings.findChildViewById(rootView, id);
      if (engineSize == null) {
        break missingId;
      }

      id = R.id.extraFeaturesContainer;
      LinearLayout extraFeaturesContainer = ViewBindings.findChildViewById(rootView, id);
      if (extraFeaturesContainer == null) {
        break missingId;
      }

      id = R.id.favouriteIcon;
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

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fuelType;
      TextView fuelType = ViewBindings.findChildViewById(rootView, id);
      if (fuelType == null) {
        break missingId;
      }

      id = R.id.icVerified;
      ImageView icVerified = ViewBindings.findChildViewById(rootView, id);
      if (icVerified == null) {
        break missingId;
      }

      id = R.id.iconsContainer;
      LinearLayout iconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.inquiries;
      TextView inquiries = ViewBindings.findChildViewById(rootView, id);
      if (inquiries == null) {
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

      id = R.id.mYear;
      TextView mYear = ViewBindings.findChildViewById(rootView, id);
      if (mYear == null) {
        break missingId;
      }

      id = R.id.make;
      TextView make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.makeModelVariant;
      TextView makeModelVariant = ViewBindings.findChildViewById(rootView, id);
      if (makeModelVariant == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.mileageTransFuel;
      TextView mileageTransFuel = ViewBindings.findChildViewById(rootView, id);
      if (mileageTransFuel == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.offers;
      TextView offers = ViewBindings.findChildViewById(rootView, id);
      if (offers == null) {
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

      id = R.id.priceContainer;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rYear;
      TextView rYear = ViewBindings.findChildViewById(rootView, id);
      if (rYear == null) {
        break missingId;
      }

      id = R.id.refNo;
      TextView refNo = ViewBindings.findChildViewById(rootView, id);
      if (refNo == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.remarksContainer;
      LinearLayout remarksContainer = ViewBindings.findChildViewById(rootView, id);
      if (remarksContainer == null) {
        break missingId;
      }

      id = R.id.rvExtraFeatures;
      // Both rvExtraFeatures and rvSimilarListings are required here. The binding only locates
      // them and attaches no adapter or layout manager, so the caller must set those before either
      // list shows any items.
      RecyclerView rvExtraFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvExtraFeatures == null) {
        break missingId;
      }

      id = R.id.rvSimilarListings;
      RecyclerView rvSimilarListings = ViewBindings.findChildViewById(rootView, id);
      if (rvSimilarListings == null) {
        break missingId;
      }

      id = R.id.sellerContainer;
      LinearLayout sellerContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellerContainer == null) {
        break missingId;
      }

      id = R.id.sellerLocation;
      TextView sellerLocation = ViewBindings.findChildViewById(rootView, id);
      if (sellerLocation == null) {
        break missingId;
      }

      id = R.id.sellerName;
      TextView sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.signIn;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.signInContainer;
      LinearLayout signInContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInContainer == null) {
        break missingId;
      }

      id = R.id.similarListingsContainer;
      LinearLayout similarListingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (similarListingsContainer == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.steering;
      TextView steering = ViewBindings.findChildViewById(rootView, id);
      if (steering == null) {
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

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar, not android.widget.Toolbar. A layout that uses the
      // platform class for this id fails the cast at this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transmission;
      TextView transmission = ViewBindings.findChildViewById(rootView, id);
      if (transmission == null) {
        break missingId;
      }

      id = R.id.variant;
      TextView variant = ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      id = R.id.views;
      TextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      // The last lookup. Passing its null check means every id was found, and only then is the
      // binding built.
      id = R.id.wheelDrive;
      TextView wheelDrive = ViewBindings.findChildViewById(rootView, id);
      if (wheelDrive == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after all lookups pass. A root of
      // another class fails here with a ClassCastException after the whole search, never through
      // the missing-id message.
      return new ActivityViewListingBinding((RelativeLayout) rootView, appBar, bodyType,
          btnInquiry, btnInquiryText, btnOffer, btnOfferText, btnViewProfile, carouselView,
          chassisNo, cl, collapsingToolbar, color, content, dateListed, emptyView, engineCode,
          engineSize, extraFeaturesContainer, favouriteIcon, favouriteIconContainer, favouriteIconPb,
          footer, fuelType, icVerified, iconsContainer, inquiries, location, locationContainer,
          mYear, make, makeModelVariant, mileage, mileageTransFuel, model, offers, pPrice, price,
          priceContainer, progressView, rYear, refNo, remarks, remarksContainer, rvExtraFeatures,
          rvSimilarListings, sellerContainer, sellerLocation, sellerName, shareIcon, signIn,
          signInContainer, similarListingsContainer, srl, status, steering, tag, tagContainer,
          toolbar, transmission, variant, views, wheelDrive);
    }
    // id is assigned before every lookup, so it always holds the id that failed when control
    // reaches here. getResourceName turns it into a full name of the form package:id/entry, so a
    // missing price view gives a message ending in id/price.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException. Neither inflate nor bind declares
    // it, so a caller that does not catch it fails at the point of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
