/*
 * Holds typed references to the navigation drawer header's views. The inflate overloads inflate
 * the header layout and pass its root to bind. bind looks up five child views by id, takes the
 * root itself as navHeaderRoot, then looks up refreshAll. A missing child ends in a
 * NullPointerException naming its id. rootView and navHeaderRoot always refer to the same
 * ConstraintLayout.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.textview.MaterialTextView;

public final class NavHeaderDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView headerConnection;

  /**
   * Declared as a plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View headerConnectionDot;

  @NonNull
  public final MaterialTextView headerUser;

  @NonNull
  public final MaterialTextView headerVersion;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView, since bind passes the root in for both.
   */
  @NonNull
  public final ConstraintLayout navHeaderRoot;

  @NonNull
  public final ImageButton refreshAll;

  private NavHeaderDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView headerConnection, @NonNull View headerConnectionDot,
      @NonNull MaterialTextView headerUser, @NonNull MaterialTextView headerVersion,
      @NonNull ImageView imageView, @NonNull ConstraintLayout navHeaderRoot,
      @NonNull ImageButton refreshAll) {
    this.rootView = rootView;
    this.headerConnection = headerConnection;
    this.headerConnectionDot = headerConnectionDot;
    this.headerUser = headerUser;
    this.headerVersion = headerVersion;
    this.imageView = imageView;
    this.navHeaderRoot = navHeaderRoot;
    this.refreshAll = refreshAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the root itself can be bound; when attachToParent is true
   * the root is added by hand, which needs parent to be non-null.
   */
  @NonNull
  public static NavHeaderDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderDrawerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it holds the id of the view that was
      // not found.
      id = R.id.header_connection;
      MaterialTextView headerConnection = ViewBindings.findChildViewById(rootView, id);
      if (headerConnection == null) {
        break missingId;
      }

      id = R.id.header_connection_dot;
      View headerConnectionDot = ViewBindings.findChildViewById(rootView, id);
      if (headerConnectionDot == null) {
        break missingId;
      }

      id = R.id.header_user;
      MaterialTextView headerUser = ViewBindings.findChildViewById(rootView, id);
      if (headerUser == null) {
        break missingId;
      }

      id = R.id.header_version;
      MaterialTextView headerVersion = ViewBindings.findChildViewById(rootView, id);
      if (headerVersion == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is taken as navHeaderRoot without a lookup, and id keeps the value from the
      // imageView lookup. This cast throws ClassCastException if the root is not a
      // ConstraintLayout, before refresh_all is checked.
      ConstraintLayout navHeaderRoot = (ConstraintLayout) rootView;

      id = R.id.refresh_all;
      ImageButton refreshAll = ViewBindings.findChildViewById(rootView, id);
      if (refreshAll == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new NavHeaderDrawerBinding((ConstraintLayout) rootView, headerConnection,
          headerConnectionDot, headerUser, headerVersion, imageView, navHeaderRoot, refreshAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
