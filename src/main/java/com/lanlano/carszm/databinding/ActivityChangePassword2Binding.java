/*
 * Binds the seven views of the activity_change_password2 layout to typed fields under a ScrollView
 * root. Callers get an instance from either inflate overload, which inflates the layout and passes
 * its root to bind, or from bind on an existing tree. bind looks up each view by id in order and
 * builds the binding only when every lookup succeeds. The first missing view stops binding with a
 * NullPointerException that names its id.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivityChangePassword2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView agreementStatement;

  @NonNull
  public final Button btn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText password;

  /**
   * The second password field and the two message TextViews are plain references; comparing the
   * two fields or showing messages is left to the calling code.
   */
  @NonNull
  public final EditText passwordC;

  @NonNull
  public final TextView passwordCMsgView;

  @NonNull
  public final TextView passwordMsgView;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private ActivityChangePassword2Binding(@NonNull ScrollView rootView,
      @NonNull TextView agreementStatement, @NonNull Button btn, @NonNull LinearLayout content,
      @NonNull EditText password, @NonNull EditText passwordC,
      @NonNull TextView passwordCMsgView, @NonNull TextView passwordMsgView) {
    this.rootView = rootView;
    this.agreementStatement = agreementStatement;
    this.btn = btn;
    this.content = content;
    this.password = password;
    this.passwordC = passwordC;
    this.passwordCMsgView = passwordCMsgView;
    this.passwordMsgView = passwordMsgView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent and leaves the root detached.
   */
  @NonNull
  public static ActivityChangePassword2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so a parent is required whenever
   * attaching.
   */
  @NonNull
  public static ActivityChangePassword2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than the parent, so bind receives the
    // right view; parent still decides the root's layout params.
    View root = inflater.inflate(R.layout.activity_change_password2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to ScrollView happens only after all seven lookups, so a wrong root type surfaces as
   * ClassCastException only when every id is present.
   */
  @NonNull
  public static ActivityChangePassword2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is agreementStatement, btn, content, password, passwordC, passwordCMsgView,
    // passwordMsgView. If the first four are found but passwordC is absent, the block exits with
    // id equal to R.id.passwordC.
    missingId: {
      id = R.id.agreementStatement;
      TextView agreementStatement = ViewBindings.findChildViewById(rootView, id);
      if (agreementStatement == null) {
        break missingId;
      }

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

      id = R.id.passwordC;
      EditText passwordC = ViewBindings.findChildViewById(rootView, id);
      if (passwordC == null) {
        break missingId;
      }

      id = R.id.passwordCMsgView;
      TextView passwordCMsgView = ViewBindings.findChildViewById(rootView, id);
      if (passwordCMsgView == null) {
        break missingId;
      }

      id = R.id.passwordMsgView;
      TextView passwordMsgView = ViewBindings.findChildViewById(rootView, id);
      if (passwordMsgView == null) {
        break missingId;
      }

      return new ActivityChangePassword2Binding((ScrollView) rootView, agreementStatement, btn,
          content, password, passwordC, passwordCMsgView, passwordMsgView);
    }
    // The int id is turned into its resource name, so the passwordC example reports a name ending
    // in id/passwordC.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
