/*
 * Binds the activity_delete_account layout's four views to typed fields under a ScrollView root.
 * The inflate overloads build the tree from the layout and pass its root to bind, which looks up
 * btn, btnText, content and password in that order. The binding is constructed only when all four
 * are found, and otherwise bind throws with the first missing id's name.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The CardView and its TextView label are separate fields; label text is set through btnText,
   * since CardView has no text of its own.
   */
  @NonNull
  public final CardView btn;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText password;

  /**
   * Private, so only bind builds instances, and then with every view present.
   */
  private ActivityDeleteAccountBinding(@NonNull ScrollView rootView, @NonNull CardView btn,
      @NonNull TextView btnText, @NonNull LinearLayout content, @NonNull EditText password) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnText = btnText;
    this.content = content;
    this.password = password;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which is what bind needs; parent still
    // provides the root's layout params.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if btn and btnText are found but content is missing, the block exits with id equal
    // to R.id.content and password is never looked up.
    missingId: {
      id = R.id.btn;
      CardView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btnText;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all four lookups have succeeded.
      return new ActivityDeleteAccountBinding((ScrollView) rootView, btn, btnText, content,
          password);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
