/*
 * Gives typed access to the activity_logs layout, whose root is itself the drawer. bind resolves
 * the app_bar_drawer subtree through AppBarDrawerBinding and the log_content text by id. It reuses
 * the root as the drawer field and constructs the binding only if both lookups succeed; otherwise
 * it throws naming the missing id.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityLogsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  /**
   * The same object as the root returned by getRoot, not a separately found child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MaterialTextView logContent;

  private ActivityLogsBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarDrawerBinding appBarDrawer, @NonNull DrawerLayout drawerLayout,
      @NonNull MaterialTextView logContent) {
    this.rootView = rootView;
    this.appBarDrawer = appBarDrawer;
    this.drawerLayout = drawerLayout;
    this.logContent = logContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      // No lookup is done for the drawer; a root that is not a DrawerLayout throws
      // ClassCastException here, before log_content is searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.log_content;
      MaterialTextView logContent = ViewBindings.findChildViewById(rootView, id);
      if (logContent == null) {
        break missingId;
      }

      return new ActivityLogsBinding((DrawerLayout) rootView, binding_appBarDrawer, drawerLayout,
          logContent);
    }
    // id still holds the lookup that returned null, app_bar_drawer or log_content, and the message
    // carries its package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
