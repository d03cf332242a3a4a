/*
 * Wraps the views of the activity_boost_listing layout as typed final fields, so code that fills
 * the form and reads it back does not look up ids itself. Either inflate overload builds the tree
 * from the layout and passes its root to bind, and bind can also be called directly on an existing
 * tree. bind looks up twenty views by id, one after another, and constructs the binding only when
 * all of them exist; otherwise it throws, naming the first id it could not find. The binding holds
 * only references, so the text and checked state live in the views themselves.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivityBoostListingBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts it to RelativeLayout only at the end, when
   * it constructs the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout boostPackageFeatures;

  /**
   * Bound separately from its label: CardView has no text of its own, so any label text on it is
   * set through btnSubmitText.
   */
  @NonNull
  public final CardView btnSubmit;

  @NonNull
  public final TextView btnSubmitText;

  /**
   * cbBronze, cbGold and cbSilver are independent CheckBox references, and nothing in this class
   * makes them mutually exclusive; any such rule has to be kept by the code that uses them.
   */
  @NonNull
  public final CheckBox cbBronze;

  @NonNull
  public final CheckBox cbGold;

  @NonNull
  public final CheckBox cbSilver;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView dateListed;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView make;

  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView note;

  /**
   * pAirtel, pBank and pMTN are likewise separate CheckBox fields with no grouping between them.
   */
  @NonNull
  public final CheckBox pAirtel;

  @NonNull
  public final CheckBox pBank;

  @NonNull
  public final CheckBox pMTN;

  @NonNull
  public final TextView promoStartDate;

  @NonNull
  public final TextView refNo;

  @NonNull
  public final EditText remarks;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * parameter.
   */
  private ActivityBoostListingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout boostPackageFeatures, @NonNull CardView btnSubmit,
      @NonNull TextView btnSubmitText, @NonNull CheckBox cbBronze, @NonNull CheckBox cbGold,
      @NonNull CheckBox cbSilver, @NonNull LinearLayout content, @NonNull TextView dateListed,
      @NonNull EditText email, @NonNull LinearLayout footer, @NonNull TextView make,
      @NonNull EditText mobileNumber, @NonNull TextView model, @NonNull TextView note,
      @NonNull CheckBox pAirtel, @NonNull CheckBox pBank, @NonNull CheckBox pMTN,
      @NonNull TextView promoStartDate, @NonNull TextView refNo, @NonNull EditText remarks) {
    this.rootView = rootView;
    this.boostPackageFeatures = boostPackageFeatures;
    this.btnSubmit = btnSubmit;
    this.btnSubmitText = btnSubmitText;
    this.cbBronze = cbBronze;
    this.cbGold = cbGold;
    this.cbSilver = cbSilver;
    this.content = content;
    this.dateListed = dateListed;
    this.email = email;
    this.footer = footer;
    this.make = make;
    this.mobileNumber = mobileNumber;
    this.model = model;
    this.note = note;
    this.pAirtel = pAirtel;
    this.pBank = pBank;
    this.pMTN = pMTN;
    this.promoStartDate = promoStartDate;
    this.refNo = refNo;
    this.remarks = remarks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached root with no parent layout params.
   */
  @NonNull
  public static ActivityBoostListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent fails at addView, so a parent is required
   * in that case.
   */
  @NonNull
  public static ActivityBoostListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, not the parent, which is the view bind needs;
    // the attach step is then done explicitly.
    View root = inflater.inflate(R.layout.activity_boost_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, but that is checked only by the cast at construction, so a
   * wrong root type with every id present fails with ClassCastException after all twenty lookups.
   */
  @NonNull
  public static ActivityBoostListingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the listed order, and id is reassigned before each one. Example: with
    // boostPackageFeatures, btnSubmit and btnSubmitText present but cbBronze missing, the block
    // exits with id equal to R.id.cbBronze, and cbGold onward are never searched.
    missingId: {
      id = R.id.boostPackageFeatures;
      LinearLayout boostPackageFeatures = ViewBindings.findChildViewById(rootView, id);
      if (boostPackageFeatures == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      CardView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnSubmitText;
      TextView btnSubmitText = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitText == null) {
        break missingId;
      }

      id = R.id.cbBronze;
      CheckBox cbBronze = ViewBindings.findChildViewById(rootView, id);
      if (cbBronze == null) {
        break missingId;
      }

      id = R.id.cbGold;
      CheckBox cbGold = ViewBindings.findChildViewById(rootView, id);
      if (cbGold == null) {
        break missingId;
      }

      id = R.id.cbSilver;
      CheckBox cbSilver = ViewBindings.findChildViewById(rootView, id);
      if (cbSilver == null) {
        break missingId;
      }

      // Unlike the About binding's container, content is found by id here rather than taken from
      // the root.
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

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.make;
      TextView make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.mobileNumber;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.pAirtel;
      CheckBox pAirtel = ViewBindings.findChildViewById(rootView, id);
      if (pAirtel == null) {
        break missingId;
      }

      id = R.id.pBank;
      CheckBox pBank = ViewBindings.findChildViewById(rootView, id);
      if (pBank == null) {
        break missingId;
      }

      id = R.id.pMTN;
      CheckBox pMTN = ViewBindings.findChildViewById(rootView, id);
      if (pMTN == null) {
        break missingId;
      }

      id = R.id.promoStartDate;
      TextView promoStartDate = ViewBindings.findChildViewById(rootView, id);
      if (promoStartDate == null) {
        break missingId;
      }

      id = R.id.refNo;
      TextView refNo = ViewBindings.findChildViewById(rootView, id);
      if (refNo == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have returned non-null views.
      return new ActivityBoostListingBinding((RelativeLayout) rootView, boostPackageFeatures,
          btnSubmit, btnSubmitText, cbBronze, cbGold, cbSilver, content, dateListed, email, footer,
          make, mobileNumber, model, note, pAirtel, pBank, pMTN, promoStartDate, refNo, remarks);
    }
    // The resource name turns the int id into readable text, so the cbBronze example reports a
    // name ending in id/cbBronze.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
