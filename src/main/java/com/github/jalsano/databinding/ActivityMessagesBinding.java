/*
 * Gives typed access to the views of the activity_messages layout, whose root is a DrawerLayout.
 * inflate builds the tree and hands the root to bind. bind resolves the app_bar_drawer subtree
 * through AppBarDrawerBinding, reuses the root as the drawer field, and finds eight more views by
 * id in field order. The private constructor runs only when all are present; the first absent view
 * ends binding with an exception naming it.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityMessagesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  /**
   * Refers to the root itself, so it and getRoot give the same object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final MaterialButton learnAinotifly;

  @NonNull
  public final RecyclerView messagesView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ConstraintLayout noMessages;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView textView2;

  /**
   * Reachable only from bind, so every argument has already passed a null check; each is stored
   * as-is in a final field.
   */
  private ActivityMessagesBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarDrawerBinding appBarDrawer, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView emptyIcon, @NonNull ViewFlipper flipper,
      @NonNull MaterialButton learnAinotifly, @NonNull RecyclerView messagesView,
      @NonNull NavigationView navView, @NonNull ConstraintLayout noMessages,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialTextView textView2) {
    this.rootView = rootView;
    this.appBarDrawer = appBarDrawer;
    this.drawerLayout = drawerLayout;
    this.emptyIcon = emptyIcon;
    this.flipper = flipper;
    this.learnAinotifly = learnAinotifly;
    this.messagesView = messagesView;
    this.navView = navView;
    this.noMessages = noMessages;
    this.swipeRefresh = swipeRefresh;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done afterwards by
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    int id;
    // A break on the first null leaves id at that view, so only one missing view is ever reported;
    // for example, if nav_view and no_messages are both absent, the message names nav_view, since
    // it is checked first.
    missingId: {
      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      // Hands the found view to the nested binding, which resolves the children of the app bar
      // section itself.
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      // A cast rather than a lookup: a root of another type throws ClassCastException here, before
      // empty_icon is searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.learn_ainotifly;
      MaterialButton learnAinotifly = ViewBindings.findChildViewById(rootView, id);
      if (learnAinotifly == null) {
        break missingId;
      }

      id = R.id.messages_view;
      RecyclerView messagesView = ViewBindings.findChildViewById(rootView, id);
      if (messagesView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.no_messages;
      ConstraintLayout noMessages = ViewBindings.findChildViewById(rootView, id);
      if (noMessages == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.textView2;
      MaterialTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ActivityMessagesBinding((DrawerLayout) rootView, binding_appBarDrawer, drawerLayout,
          emptyIcon, flipper, learnAinotifly, messagesView, navView, noMessages, swipeRefresh,
          textView2);
    }
    // Reached only from a break; getResourceName supplies the package-qualified name of the id
    // that failed, so the message ends in id/ and that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
