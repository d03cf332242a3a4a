/*
 * Binds the splash-screen layout. inflate builds the tree from R.layout.activity_splash_screen,
 * and bind finds the progress bar, its LinearLayout container and the message TextView among the
 * root's children, in that order. Only when all three are found is the RelativeLayout root cast
 * and the binding built. The first missing view raises a NullPointerException carrying its
 * resource name.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressMsg;

  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progress, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressMsg) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressMsg = progressMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated layout itself; parent only supplies layout parameters,
    // and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so after a break id names the failed view. For example,
    // if progressContainer is absent, progress is found, id becomes R.id.progressContainer, and
    // progressMsg is never searched.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressMsg;
      TextView progressMsg = ViewBindings.findChildViewById(rootView, id);
      if (progressMsg == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; a root that is not a RelativeLayout fails here
      // with a ClassCastException.
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, progress, progressContainer,
          progressMsg);
    }
    // getResourceName turns the ID left by the break into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
