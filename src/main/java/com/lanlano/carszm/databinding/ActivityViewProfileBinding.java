/*
 * Binds the views of the activity_view_profile layout: a RelativeLayout root with a
 * NestedScrollView, a RecyclerView, an EditText, three CardViews, two ImageViews, four TextViews,
 * two LinearLayouts and a nested RelativeLayout. inflate produces the view tree and passes its
 * root to bind. bind resolves fifteen children by ID, one after another, and stores them with the
 * root in final fields. The main field is the root itself, so bind takes it by a cast rather than
 * a lookup, and it can never be the missing view that the NullPointerException reports.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivityViewProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnSort;

  @NonNull
  public final ImageView icVerified;

  /**
   * This is the same object as rootView, exposed as a public field so callers can use the root
   * under this name as well as through getRoot.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final TextView profileActiveListings;

  @NonNull
  public final LinearLayout profileDetails;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final CardView profileImageContainer;

  @NonNull
  public final TextView profileJoined;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final EditText searchQuery;

  @NonNull
  public final CardView sv;

  @NonNull
  public final RelativeLayout svContainer;

  @NonNull
  public final TextView title;

  /**
   * The constructor takes rootView and main as separate parameters, but bind passes the same
   * RelativeLayout for both.
   */
  private ActivityViewProfileBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnSort,
      @NonNull ImageView icVerified, @NonNull RelativeLayout main, @NonNull NestedScrollView nsv,
      @NonNull TextView profileActiveListings, @NonNull LinearLayout profileDetails,
      @NonNull ImageView profileImage, @NonNull CardView profileImageContainer,
      @NonNull TextView profileJoined, @NonNull TextView profileName,
      @NonNull LinearLayout progressView, @NonNull RecyclerView rv, @NonNull EditText searchQuery,
      @NonNull CardView sv, @NonNull RelativeLayout svContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnSort = btnSort;
    this.icVerified = icVerified;
    this.main = main;
    this.nsv = nsv;
    this.profileActiveListings = profileActiveListings;
    this.profileDetails = profileDetails;
    this.profileImage = profileImage;
    this.profileImageContainer = profileImageContainer;
    this.profileJoined = profileJoined;
    this.profileName = profileName;
    this.progressView = progressView;
    this.rv = rv;
    this.searchQuery = searchQuery;
    this.sv = sv;
    this.svContainer = svContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the root stays unattached unless the
    // addView below runs. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewProfileBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the ID is written to id, so a break leaves id pointing at the failing
    // view. For example, if btnSort and icVerified are found but nsv is not, the message names nsv
    // and none of the later lookups run.
    missingId: {
      id = R.id.btnSort;
      CardView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.icVerified;
      ImageView icVerified = ViewBindings.findChildViewById(rootView, id);
      if (icVerified == null) {
        break missingId;
      }

      // The root needs no lookup. This cast runs only after btnSort and icVerified are found, and
      // it throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.profileActiveListings;
      TextView profileActiveListings = ViewBindings.findChildViewById(rootView, id);
      if (profileActiveListings == null) {
        break missingId;
      }

      id = R.id.profileDetails;
      LinearLayout profileDetails = ViewBindings.findChildViewById(rootView, id);
      if (profileDetails == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageContainer;
      CardView profileImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileImageContainer == null) {
        break missingId;
      }

      id = R.id.profileJoined;
      TextView profileJoined = ViewBindings.findChildViewById(rootView, id);
      if (profileJoined == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.searchQuery;
      EditText searchQuery = ViewBindings.findChildViewById(rootView, id);
      if (searchQuery == null) {
        break missingId;
      }

      id = R.id.sv;
      CardView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.svContainer;
      RelativeLayout svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as main, so getRoot() and main always return the
      // same view.
      return new ActivityViewProfileBinding((RelativeLayout) rootView, btnSort, icVerified, main,
          nsv, profileActiveListings, profileDetails, profileImage, profileImageContainer,
          profileJoined, profileName, progressView, rv, searchQuery, sv, svContainer, title);
    }
    // This line is reached only through a break. At that point id still holds the ID of the lookup
    // that returned null, and getResourceName turns it into the package:type/name form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
