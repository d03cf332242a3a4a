/*
 * Holds direct, typed references to the widgets of the activity_sell layout, so callers can read
 * and fill the form without repeated lookups. An instance comes from one of two paths. The inflate
 * methods build the tree from the layout resource and pass it to bind. Alternatively, a caller
 * hands bind a tree that already exists. bind looks up each required child by id, in field order,
 * and then either builds the object with all of them or throws naming the first id it could not
 * find. The object only keeps references: it adds no listeners, copies no text and holds no other
 * state.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

/**
 * Every field is final and set once in the private constructor, so instances come only from
 * inflate or bind. Each one stays tied to a single view tree for its whole lifetime.
 */
public final class ActivitySellBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView so callers get
   * the concrete container without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText area;

  @NonNull
  public final TextView bodyType;

  @NonNull
  public final CheckBox cbNegotiable;

  @NonNull
  public final CheckBox cbSale;

  @NonNull
  public final EditText chassisNo;

  @NonNull
  public final TextView city;

  @NonNull
  public final CardView clear;

  @NonNull
  public final TextView color;

  @NonNull
  public final TextView currency;

  @NonNull
  public final EditText dPrice;

  @NonNull
  public final TextView dPriceLabel;

  @NonNull
  public final EditText engineCode;

  @NonNull
  public final EditText engineSize;

  @NonNull
  public final TextView extraFeatures;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView fuelType;

  @NonNull
  public final RelativeLayout imagesContainer;

  @NonNull
  public final TextView imagesCount;

  @NonNull
  public final LinearLayout imagesEmptyView;

  /**
   * Only held here; the binding sets no adapter or layout manager, so the caller must supply both
   * before this list shows any image.
   */
  @NonNull
  public final RecyclerView imagesRv;

  @NonNull
  public final EditText mYear;

  @NonNull
  public final TextView make;

  @NonNull
  public final EditText mileage;

  @NonNull
  public final TextView model;

  @NonNull
  public final EditText price;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView province;

  @NonNull
  public final EditText rYear;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final RadioGroup steering;

  @NonNull
  public final RadioButton steeringL;

  @NonNull
  public final RadioButton steeringR;

  @NonNull
  public final CardView submit;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than
   * searching for it. Scrolling through either reference acts on one view.
   */
  @NonNull
  public final ScrollView sv;

  @NonNull
  public final RadioGroup transmissions;

  @NonNull
  public final RadioButton txAuto;

  @NonNull
  public final RadioButton txManul;

  @NonNull
  public final EditText variant;

  @NonNull
  public final RadioButton wd2;

  @NonNull
  public final RadioButton wd4;

  @NonNull
  public final RadioGroup wheelDrives;

  /**
   * Only bind calls this, and only after every lookup returned a view, so each argument is
   * non-null. Many arguments share a type (EditText, TextView, RadioButton, RadioGroup). Two of
   * them swapped here or in bind would still compile, yet wire the wrong widget to a field.
   */
  private ActivitySellBinding(@NonNull ScrollView rootView, @NonNull EditText area,
      @NonNull TextView bodyType, @NonNull CheckBox cbNegotiable, @NonNull CheckBox cbSale,
      @NonNull EditText chassisNo, @NonNull TextView city, @NonNull CardView clear,
      @NonNull TextView color, @NonNull TextView currency, @NonNull EditText dPrice,
      @NonNull TextView dPriceLabel, @NonNull EditText engineCode, @NonNull EditText engineSize,
      @NonNull TextView extraFeatures, @NonNull LinearLayout footer, @NonNull TextView fuelType,
      @NonNull RelativeLayout imagesContainer, @NonNull TextView imagesCount,
      @NonNull LinearLayout imagesEmptyView, @NonNull RecyclerView imagesRv, @NonNull EditText mYear,
      @NonNull TextView make, @NonNull EditText mileage, @NonNull TextView model,
      @NonNull EditText price, @NonNull TextView priceLabel, @NonNull TextView province,
      @NonNull EditText rYear, @NonNull EditText remarks, @NonNull RadioGroup steering,
      @NonNull RadioButton steeringL, @NonNull RadioButton steeringR, @NonNull CardView submit,
      @NonNull ScrollView sv, @NonNull RadioGroup transmissions, @NonNull RadioButton txAuto,
      @NonNull RadioButton txManul, @NonNull EditText variant, @NonNull RadioButton wd2,
      @NonNull RadioButton wd4, @NonNull RadioGroup wheelDrives) {
    this.rootView = rootView;
    this.area = area;
    this.bodyType = bodyType;
    this.cbNegotiable = cbNegotiable;
    this.cbSale = cbSale;
    this.chassisNo = chassisNo;
    this.city = city;
    this.clear = clear;
    this.color = color;
    this.currency = currency;
    this.dPrice = dPrice;
    this.dPriceLabel = dPriceLabel;
    this.engineCode = engineCode;
    this.engineSize = engineSize;
    this.extraFeatures = extraFeatures;
    this.footer = footer;
    this.fuelType = fuelType;
    this.imagesContainer = imagesContainer;
    this.imagesCount = imagesCount;
    this.imagesEmptyView = imagesEmptyView;
    this.imagesRv = imagesRv;
    this.mYear = mYear;
    this.make = make;
    this.mileage = mileage;
    this.model = model;
    this.price = price;
    this.priceLabel = priceLabel;
    this.province = province;
    this.rYear = rYear;
    this.remarks = remarks;
    this.steering = steering;
    this.steeringL = steeringL;
    this.steeringR = steeringR;
    this.submit = submit;
    this.sv = sv;
    this.transmissions = transmissions;
    this.txAuto = txAuto;
    this.txManul = txManul;
    this.variant = variant;
    this.wd2 = wd2;
    this.wd4 = wd4;
    this.wheelDrives = wheelDrives;
  }

  /**
   * Satisfies ViewBinding with a narrower return type. The result is the exact view that inflate
   * built or that bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivitySellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivitySellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params of the parent's type. Passing false
    // keeps the return value as the layout's own root instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_sell, parent, false);
    if (attachToParent) {
      // The root is added by hand after inflation so the method still holds the layout root rather
      // than the parent.
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  /**
   * rootView must be the layout's ScrollView root; any other root type makes the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static ActivitySellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a null result breaks out with id holding
    // exactly the missing view's id for the message below. Because lookups run in field order,
    // only the first missing view is reported.
    missingId: {
      id = R.id.area;
      // The generic result is cast to the declared type on assignment. A view that has this id but
      // a different class therefore fails with ClassCastException rather than yielding null.
      EditText area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.bodyType;
      TextView bodyType = ViewBindings.findChildViewById(rootView, id);
      if (bodyType == null) {
        break missingId;
      }

      id = R.id.cbNegotiable;
      CheckBox cbNegotiable = ViewBindings.findChildViewById(rootView, id);
      if (cbNegotiable == null) {
        break missingId;
      }

      id = R.id.cbSale;
      CheckBox cbSale = ViewBindings.findChildViewById(rootView, id);
      if (cbSale == null) {
        break missingId;
      }

      id = R.id.chassisNo;
      EditText chassisNo = ViewBindings.findChildViewById(rootView, id);
      if (chassisNo == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.clear;
      CardView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.color;
      TextView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.dPrice;
      EditText dPrice = ViewBindings.findChildViewById(rootView, id);
      if (dPrice == null) {
        break missingId;
      }

      id = R.id.dPriceLabel;
      TextView dPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (dPriceLabel == null) {
        break missingId;
      }

      id = R.id.engineCode;
      EditText engineCode = ViewBindings.findChildViewById(rootView, id);
      if (engineCode == null) {
        break missingId;
      }

      id = R.id.engineSize;
      EditText engineSize = ViewBindings.findChildViewById(rootView, id);
      if (engineSize == null) {
        break missingId;
      }

      id = R.id.extraFeatures;
      TextView extraFeatures = ViewBindings.findChildViewById(rootView, id);
      if (extraFeatures == null) {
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

      id = R.id.imagesContainer;
      RelativeLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.imagesCount;
      TextView imagesCount = ViewBindings.findChildViewById(rootView, id);
      if (imagesCount == null) {
        break missingId;
      }

      id = R.id.imagesEmptyView;
      LinearLayout imagesEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (imagesEmptyView == null) {
        break missingId;
      }

      id = R.id.imagesRv;
      RecyclerView imagesRv = ViewBindings.findChildViewById(rootView, id);
      if (imagesRv == null) {
        break missingId;
      }

      id = R.id.mYear;
      EditText mYear = ViewBindings.findChildViewById(rootView, id);
      if (mYear == null) {
        break missingId;
      }

      id = R.id.make;
      TextView make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.mileage;
      EditText mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.province;
      TextView province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.rYear;
      EditText rYear = ViewBindings.findChildViewById(rootView, id);
      if (rYear == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.steering;
      RadioGroup steering = ViewBindings.findChildViewById(rootView, id);
      if (steering == null) {
        break missingId;
      }

      id = R.id.steeringL;
      RadioButton steeringL = ViewBindings.findChildViewById(rootView, id);
      if (steeringL == null) {
        break missingId;
      }

      id = R.id.steeringR;
      RadioButton steeringR = ViewBindings.findChildViewById(rootView, id);
      if (steeringR == null) {
        break missingId;
      }

      id = R.id.submit;
      CardView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, never the root itself, so sv is taken
      // from the root by a cast. This cast runs before the remaining lookups, so a root of the
      // wrong type fails here even if later views are also missing.
      ScrollView sv = (ScrollView) rootView;

      id = R.id.transmissions;
      RadioGroup transmissions = ViewBindings.findChildViewById(rootView, id);
      if (transmissions == null) {
        break missingId;
      }

      id = R.id.txAuto;
      RadioButton txAuto = ViewBindings.findChildViewById(rootView, id);
      if (txAuto == null) {
        break missingId;
      }

      id = R.id.txManul;
      RadioButton txManul = ViewBindings.findChildViewById(rootView, id);
      if (txManul == null) {
        break missingId;
      }

      id = R.id.variant;
      EditText variant = ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      id = R.id.wd2;
      RadioButton wd2 = ViewBindings.findChildViewById(rootView, id);
      if (wd2 == null) {
        break missingId;
      }

      id = R.id.wd4;
      RadioButton wd4 = ViewBindings.findChildViewById(rootView, id);
      if (wd4 == null) {
        break missingId;
      }

      id = R.id.wheelDrives;
      RadioGroup wheelDrives = ViewBindings.findChildViewById(rootView, id);
      if (wheelDrives == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for rootView, giving the
      // same object already stored in sv.
      return new ActivitySellBinding((ScrollView) rootView, area, bodyType, cbNegotiable, cbSale,
          chassisNo, city, clear, color, currency, dPrice, dPriceLabel, engineCode, engineSize,
          extraFeatures, footer, fuelType, imagesContainer, imagesCount, imagesEmptyView, imagesRv,
          mYear, make, mileage, model, price, priceLabel, province, rYear, remarks, steering,
          steeringL, steeringR, submit, sv, transmissions, txAuto, txManul, variant, wd2, wd4,
          wheelDrives);
    }
    // Reached only through a break. For example, if the layout lacks cbSale, the lookups for area,
    // bodyType and cbNegotiable pass and id is left as R.id.cbSale. getResourceName then returns a
    // name of the form package:id/cbSale for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
