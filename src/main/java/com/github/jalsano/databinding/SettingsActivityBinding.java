/*
 * Binds the settings screen, whose root is a DrawerLayout holding an included app bar and a
 * FrameLayout with id settings. bind finds the app bar view by id and wraps it in an
 * AppBarDrawerBinding. It then takes the root as drawerLayout and finds the settings container. A
 * missing view ends in a NullPointerException naming its id, and rootView and drawerLayout are the
 * same object.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding rather than a view; the app bar's own views are reached through this object.
   */
  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout settings;

  private SettingsActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarDrawerBinding appBarDrawer, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout settings) {
    this.rootView = rootView;
    this.appBarDrawer = appBarDrawer;
    this.drawerLayout = drawerLayout;
    this.settings = settings;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      // The included view is bound before settings is looked up, so any exception from
      // AppBarDrawerBinding.bind propagates from here and never reaches the missing-id message
      // below.
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      // The root is reused without a lookup; the cast throws ClassCastException if the root is not
      // a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      return new SettingsActivityBinding((DrawerLayout) rootView, binding_appBarDrawer, drawerLayout,
          settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
