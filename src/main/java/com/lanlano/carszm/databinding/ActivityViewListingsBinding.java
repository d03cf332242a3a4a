/*
 * Gives typed access to the views of the activity_view_listings layout: a RelativeLayout root
 * holding a SwipeRefreshLayout, a RecyclerView and two LinearLayouts, emptyView and progressView.
 * inflate turns the layout into views and hands the root to bind. bind resolves the four children
 * by ID in the order emptyView, progressView, rv, srl and stores them in final fields. The first
 * ID that resolves to nothing ends binding with a NullPointerException carrying that ID's resource
 * name.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivityViewListingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  private ActivityViewListingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout progressView,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.rv = rv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root even when a parent is given.
    // If attachToParent is true, the parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.activity_view_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewListingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. Because id is reassigned before each
    // lookup, the throw after the block reports exactly the view that was absent, and the views
    // after it are never looked up.
    missingId: {
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityViewListingsBinding((RelativeLayout) rootView, emptyView, progressView, rv,
          srl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
