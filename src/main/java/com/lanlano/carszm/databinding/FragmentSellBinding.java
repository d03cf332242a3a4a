/*
 * Gives typed access to the sell screen's views. inflate builds the layout and passes the new tree
 * to bind, which fetches eleven children by id and stores them with the root in final fields. bind
 * stops at the first absent id and throws a NullPointerException naming it, so a returned binding
 * always holds every view.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanlano.carszm.R;

public final class FragmentSellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout cl;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final CardView cvCarApproval;

  @NonNull
  public final CardView cvCarDetails;

  @NonNull
  public final CardView cvCarSubmit;

  @NonNull
  public final CardView cvSell;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout sellTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout trouble;

  private FragmentSellBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout cl, @NonNull TextView contactUs, @NonNull CardView cvCarApproval,
      @NonNull CardView cvCarDetails, @NonNull CardView cvCarSubmit, @NonNull CardView cvSell,
      @NonNull LinearLayout footer, @NonNull LinearLayout sellTitle, @NonNull Toolbar toolbar,
      @NonNull LinearLayout trouble) {
    // Plain assignments, since bind has already checked each view. Four parameters are CardView
    // and three are LinearLayout, so the call in bind must keep this exact order; a swap would
    // still compile.
    this.rootView = rootView;
    this.appBar = appBar;
    this.cl = cl;
    this.contactUs = contactUs;
    this.cvCarApproval = cvCarApproval;
    this.cvCarDetails = cvCarDetails;
    this.cvCarSubmit = cvCarSubmit;
    this.cvSell = cvSell;
    this.footer = footer;
    this.sellTitle = sellTitle;
    this.toolbar = toolbar;
    this.trouble = trouble;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given container layout params; the caller
    // adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns root rather than parent, while parent still
    // supplies root's layout params. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The label and the later String share a name without conflict, because labels and variables
    // are kept apart in Java. Set id before each new lookup so a break names the right resource.
    missingId: {
      id = R.id.appBar;
      // The return type is inferred from this assignment, so a view with the right id but the
      // wrong class fails with a ClassCastException rather than returning null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.contactUs;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.cvCarApproval;
      CardView cvCarApproval = ViewBindings.findChildViewById(rootView, id);
      if (cvCarApproval == null) {
        break missingId;
      }

      id = R.id.cvCarDetails;
      CardView cvCarDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvCarDetails == null) {
        break missingId;
      }

      id = R.id.cvCarSubmit;
      CardView cvCarSubmit = ViewBindings.findChildViewById(rootView, id);
      if (cvCarSubmit == null) {
        break missingId;
      }

      id = R.id.cvSell;
      CardView cvSell = ViewBindings.findChildViewById(rootView, id);
      if (cvSell == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.sellTitle;
      LinearLayout sellTitle = ViewBindings.findChildViewById(rootView, id);
      if (sellTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trouble;
      LinearLayout trouble = ViewBindings.findChildViewById(rootView, id);
      if (trouble == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast needs the layout's root to be a
      // RelativeLayout.
      return new FragmentSellBinding((RelativeLayout) rootView, appBar, cl, contactUs,
          cvCarApproval, cvCarDetails, cvCarSubmit, cvSell, footer, sellTitle, toolbar, trouble);
    }
    // The message reads, for example, "Missing required view with ID:
    // com.lanlano.carszm:id/cvSell".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, and it reaches callers of both inflate overloads through bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
