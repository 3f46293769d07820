/*
 * Holds typed references to the admin web screen's views, found once by ID, so the activity needs
 * no lookups of its own. inflate builds the layout and passes its root to bind. bind fetches each
 * required child in turn, wraps the included app bar in its own binding, and throws an exception
 * naming the first ID it cannot find.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Backs {@code R.layout.activity_admin_web}: the app bar, the page-load progress bar and the WebView.
 */
public final class ActivityAdminWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator adminProgress;

  @NonNull
  public final WebView adminWebView;

  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private ActivityAdminWebBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator adminProgress, @NonNull WebView adminWebView,
      @NonNull AppBarDrawerBinding appBarDrawer) {
    this.rootView = rootView;
    this.adminProgress = adminProgress;
    this.adminWebView = adminWebView;
    this.appBarDrawer = appBarDrawer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching happens below when asked, so bind
    // still gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_admin_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminWebBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still holding the ID that failed, and the code after the
    // block reports that ID.
    missingId: {
      id = R.id.admin_progress;
      LinearProgressIndicator adminProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminProgress == null) {
        break missingId;
      }

      id = R.id.admin_web_view;
      WebView adminWebView = ViewBindings.findChildViewById(rootView, id);
      if (adminWebView == null) {
        break missingId;
      }

      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      // app_bar_drawer is an included layout, so the views inside it come from its own binding.
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      return new ActivityAdminWebBinding((LinearLayout) rootView, adminProgress, adminWebView,
          binding_appBarDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
