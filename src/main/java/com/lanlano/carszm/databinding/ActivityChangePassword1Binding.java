/*
 * Binds the three views of the activity_change_password1 layout to typed fields under a ScrollView
 * root. The inflate overloads build the tree and pass its root to bind, which looks up btn,
 * content and password in that order. bind constructs the binding only when all three are found,
 * and otherwise throws with the name of the first missing id.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivityChangePassword1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText password;

  /**
   * Private, so only bind creates instances, and then only once all three views are known to
   * exist.
   */
  private ActivityChangePassword1Binding(@NonNull ScrollView rootView, @NonNull Button btn,
      @NonNull LinearLayout content, @NonNull EditText password) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.password = password;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePassword1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityChangePassword1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root for bind; parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_change_password1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView for the final cast, which runs only after all three lookups
   * pass.
   */
  @NonNull
  public static ActivityChangePassword1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If btn is found but content is not, the block exits with id equal to R.id.content, and
    // password is never searched.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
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

      return new ActivityChangePassword1Binding((ScrollView) rootView, btn, content, password);
    }
    // Converts the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
