/*
 * Holds typed references to the views of the dialog_select_car_make layout, binding the same seven
 * ids and view types as DialogSelectBinding but inflated from its own resource. Callers get an
 * instance from either inflate method, both of which delegate to bind, or from bind on a view tree
 * they already hold. Construction succeeds only when bind finds every child, and the final fields
 * stay fixed from then on.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class DialogSelectCarMakeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cancel;

  @NonNull
  public final CardView done;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final EditText searchQuery;

  @NonNull
  public final CardView sv;

  @NonNull
  public final TextView title;

  private DialogSelectCarMakeBinding(@NonNull RelativeLayout rootView, @NonNull CardView cancel,
      @NonNull CardView done, @NonNull LinearLayout footer, @NonNull RecyclerView rv,
      @NonNull EditText searchQuery, @NonNull CardView sv, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.footer = footer;
    this.rv = rv;
    this.searchQuery = searchQuery;
    this.sv = sv;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCarMakeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCarMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind runs on the layout's own root rather than on parent,
    // which the inflater would return if it attached; attachToParent then attaches by hand.
    View root = inflater.inflate(R.layout.dialog_select_car_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCarMakeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A missing view breaks to the throw below with id naming it; lookups stop at the first miss,
    // so if only rv and title were absent the message would name rv.
    missingId: {
      id = R.id.cancel;
      CardView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      CardView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogSelectCarMakeBinding((RelativeLayout) rootView, cancel, done, footer, rv,
          searchQuery, sv, title);
    }
    // getResourceName maps the integer id to a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
