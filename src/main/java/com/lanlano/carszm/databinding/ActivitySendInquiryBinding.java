/*
 * Gives typed references to the views of the activity_send_inquiry layout, whose root is a
 * LinearLayout. The two inflate methods build that tree and hand it to bind. bind finds the nine
 * required children by id and either builds the object or throws naming the first one it could not
 * find.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivitySendInquiryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView makeModelVariant;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView pPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout pricingContainer;

  @NonNull
  public final TextView refNumber;

  @NonNull
  public final CardView send;

  /**
   * Called only from bind with non-null views. pPrice, price, note, refNumber and makeModelVariant
   * are all TextViews, so swapping any two of them in the argument list would compile and silently
   * mislabel the fields.
   */
  private ActivitySendInquiryBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView makeModelVariant, @NonNull EditText message, @NonNull TextView note,
      @NonNull TextView pPrice, @NonNull TextView price, @NonNull LinearLayout pricingContainer,
      @NonNull TextView refNumber, @NonNull CardView send) {
    this.rootView = rootView;
    this.image = image;
    this.makeModelVariant = makeModelVariant;
    this.message = message;
    this.note = note;
    this.pPrice = pPrice;
    this.price = price;
    this.pricingContainer = pricingContainer;
    this.refNumber = refNumber;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendInquiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attaching happens by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_send_inquiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendInquiryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null breaks out with id still set to it. For example, a layout
    // without note passes image, makeModelVariant and message, and then the exception reports
    // note's resource name.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.makeModelVariant;
      TextView makeModelVariant = ViewBindings.findChildViewById(rootView, id);
      if (makeModelVariant == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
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

      id = R.id.refNumber;
      TextView refNumber = ViewBindings.findChildViewById(rootView, id);
      if (refNumber == null) {
        break missingId;
      }

      id = R.id.send;
      CardView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById searches only children. A
      // root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // passed.
      return new ActivitySendInquiryBinding((LinearLayout) rootView, image, makeModelVariant,
          message, note, pPrice, price, pricingContainer, refNumber, send);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
