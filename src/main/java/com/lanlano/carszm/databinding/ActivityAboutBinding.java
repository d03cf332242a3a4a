/*
 * Wraps the views of the activity_about layout in one object, so callers reach them as typed final
 * fields instead of looking each one up by id. Callers either use an inflate overload, which
 * builds the tree and hands its root to bind, or call bind directly on a tree built elsewhere.
 * bind finds the required views by id in a fixed order and constructs the object only after every
 * lookup has succeeded, so each field of a returned instance is non-null. The first id that cannot
 * be found ends binding with a NullPointerException naming that id, and no partial object is
 * returned.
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

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind also stores this same object in container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final CardView contactUs;

  /**
   * Not found by id: bind casts the root view into this field, so container and getRoot() are the
   * same object in every instance.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView copyrightMsg;

  @NonNull
  public final LinearLayout middleView;

  @NonNull
  public final CardView privacyPolicy;

  @NonNull
  public final CardView reportProblem;

  @NonNull
  public final CardView sendFeedback;

  @NonNull
  public final CardView sendRecommendation;

  @NonNull
  public final ImageView socialFacebook;

  @NonNull
  public final ImageView socialInstagram;

  @NonNull
  public final ImageView socialTwitter;

  @NonNull
  public final CardView termsAndConditions;

  @NonNull
  public final CardView thirdPartyLicenses;

  @NonNull
  public final LinearLayout topView;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appVersion, @NonNull LinearLayout bottomView,
      @NonNull CardView contactUs, @NonNull RelativeLayout container,
      @NonNull TextView copyrightMsg, @NonNull LinearLayout middleView,
      @NonNull CardView privacyPolicy, @NonNull CardView reportProblem,
      @NonNull CardView sendFeedback, @NonNull CardView sendRecommendation,
      @NonNull ImageView socialFacebook, @NonNull ImageView socialInstagram,
      @NonNull ImageView socialTwitter, @NonNull CardView termsAndConditions,
      @NonNull CardView thirdPartyLicenses, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appVersion = appVersion;
    this.bottomView = bottomView;
    this.contactUs = contactUs;
    this.container = container;
    this.copyrightMsg = copyrightMsg;
    this.middleView = middleView;
    this.privacyPolicy = privacyPolicy;
    this.reportProblem = reportProblem;
    this.sendFeedback = sendFeedback;
    this.sendRecommendation = sendRecommendation;
    this.socialFacebook = socialFacebook;
    this.socialInstagram = socialInstagram;
    this.socialTwitter = socialTwitter;
    this.termsAndConditions = termsAndConditions;
    this.thirdPartyLicenses = thirdPartyLicenses;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root itself rather than the parent;
    // parent is still given so the root's layout params come from it, and attaching is done by
    // hand just below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so if a required view is missing, the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches, so a break leaves id at the first failing view.
    // Example: if appIcon and appVersion are found but bottomView is absent, the block exits with
    // id equal to R.id.bottomView and the later lookups never run.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contactUs;
      CardView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      // This cast runs after four lookups, so a tree that lacks appIcon reports that missing id
      // before a wrong root type can be detected.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.copyrightMsg;
      TextView copyrightMsg = ViewBindings.findChildViewById(rootView, id);
      if (copyrightMsg == null) {
        break missingId;
      }

      id = R.id.middleView;
      LinearLayout middleView = ViewBindings.findChildViewById(rootView, id);
      if (middleView == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      CardView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.reportProblem;
      CardView reportProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportProblem == null) {
        break missingId;
      }

      id = R.id.sendFeedback;
      CardView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.sendRecommendation;
      CardView sendRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (sendRecommendation == null) {
        break missingId;
      }

      id = R.id.socialFacebook;
      ImageView socialFacebook = ViewBindings.findChildViewById(rootView, id);
      if (socialFacebook == null) {
        break missingId;
      }

      id = R.id.socialInstagram;
      ImageView socialInstagram = ViewBindings.findChildViewById(rootView, id);
      if (socialInstagram == null) {
        break missingId;
      }

      id = R.id.socialTwitter;
      ImageView socialTwitter = ViewBindings.findChildViewById(rootView, id);
      if (socialTwitter == null) {
        break missingId;
      }

      id = R.id.termsAndConditions;
      CardView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.thirdPartyLicenses;
      CardView thirdPartyLicenses = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLicenses == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded; the root is cast again here for
      // rootView, which is why rootView and container end up the same object.
      return new ActivityAboutBinding((RelativeLayout) rootView, appIcon, appVersion, bottomView,
          contactUs, container, copyrightMsg, middleView, privacyPolicy, reportProblem, sendFeedback,
          sendRecommendation, socialFacebook, socialInstagram, socialTwitter, termsAndConditions,
          thirdPartyLicenses, topView);
    }
    // getResourceName gives the full package:type/entry name, so in the bottomView example the
    // message ends in id/bottomView rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, which keeps the non-null return promised by
    // bind and by both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
