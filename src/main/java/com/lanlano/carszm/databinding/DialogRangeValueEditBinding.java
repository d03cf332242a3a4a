/*
 * Binds the dialog_range_value_edit layout: a RelativeLayout root with a TextView title, an
 * EditText named value, a LinearLayout footer and two CardViews, cancel and done. inflate creates
 * the view tree and passes its root to bind. bind resolves the five children in the order cancel,
 * done, footer, title, value and keeps them in final fields. The first ID that matches no view
 * ends binding with a NullPointerException carrying that ID's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class DialogRangeValueEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cancel;

  @NonNull
  public final CardView done;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText value;

  private DialogRangeValueEditBinding(@NonNull RelativeLayout rootView, @NonNull CardView cancel,
      @NonNull CardView done, @NonNull LinearLayout footer, @NonNull TextView title,
      @NonNull EditText value) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.footer = footer;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRangeValueEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRangeValueEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout root as the returned view, with the parent used only
    // for layout params. The addView call below attaches it when asked.
    View root = inflater.inflate(R.layout.dialog_range_value_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRangeValueEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup. For example, if cancel, done and footer
    // are found but title is not, the block is left with id holding R.id.title, and the message
    // names title.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a root of another type throws ClassCastException.
      return new DialogRangeValueEditBinding((RelativeLayout) rootView, cancel, done, footer, title,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
