/*
 * Gives typed references to the views of the activity_send_offer layout, a LinearLayout root with
 * ten required children including the editable offer and message fields. The inflate methods
 * create the tree and pass it to bind. bind then looks up each child by id in field order. It
 * returns a fully populated object or throws for the first view it cannot find.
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

public final class ActivitySendOfferBinding implements ViewBinding {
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
  public final EditText offer;

  @NonNull
  public final TextView offerLabel;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView refNumber;

  @NonNull
  public final CardView send;

  /**
   * Called only from bind, so every view is non-null. makeModelVariant, note, offerLabel, price,
   * priceLabel and refNumber are all TextViews, and offer and message are both EditTexts. A
   * swapped pair in the argument list would compile yet bind fields to the wrong widgets.
   */
  private ActivitySendOfferBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView makeModelVariant, @NonNull EditText message, @NonNull TextView note,
      @NonNull EditText offer, @NonNull TextView offerLabel, @NonNull TextView price,
      @NonNull TextView priceLabel, @NonNull TextView refNumber, @NonNull CardView send) {
    this.rootView = rootView;
    this.image = image;
    this.makeModelVariant = makeModelVariant;
    this.message = message;
    this.note = note;
    this.offer = offer;
    this.offerLabel = offerLabel;
    this.price = price;
    this.priceLabel = priceLabel;
    this.refNumber = refNumber;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout's root as the return value. Any attach
    // is done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_send_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When a lookup fails, id keeps the failing view's id. For example, if offer is missing,
    // image, makeModelVariant, message and note pass first, and the message names offer.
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

      id = R.id.offer;
      EditText offer = ViewBindings.findChildViewById(rootView, id);
      if (offer == null) {
        break missingId;
      }

      id = R.id.offerLabel;
      TextView offerLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerLabel == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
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

      // A root that is not a LinearLayout fails this cast with ClassCastException; the root itself
      // is never searched by id.
      return new ActivitySendOfferBinding((LinearLayout) rootView, image, makeModelVariant, message,
          note, offer, offerLabel, price, priceLabel, refNumber, send);
    }
    // Only a break reaches this point, turning the remembered id into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
