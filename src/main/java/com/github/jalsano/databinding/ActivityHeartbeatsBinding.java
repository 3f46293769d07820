/*
 * Gives typed access to the views of the activity_heartbeats layout. Both inflate overloads build
 * the view tree and hand its root to bind. bind resolves each required child by id and hands the
 * app_bar_drawer subtree to AppBarDrawerBinding. Only after every lookup succeeds does it call the
 * private constructor, so a binding exists only when all listed views were found. The first
 * missing view stops binding with an exception that names its resource.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityHeartbeatsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to CoordinatorLayout, so a root of another type
   * fails with ClassCastException once all lookups have passed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding built from the view found under app_bar_drawer, not the raw view, so its own
   * children are reached through it.
   */
  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  @NonNull
  public final MaterialTextView emptyView;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final MaterialTextView hbSummaryAlert;

  @NonNull
  public final LinearLayout hbSummaryBar;

  @NonNull
  public final MaterialTextView hbSummaryNew;

  @NonNull
  public final MaterialTextView hbSummaryOk;

  @NonNull
  public final MaterialTextView hbSummaryPaused;

  @NonNull
  public final MaterialTextView hbSummaryTotal;

  @NonNull
  public final RecyclerView heartbeatsView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances come only from bind after every reference has been checked non-null;
   * each argument is stored unchanged in its final field.
   */
  private ActivityHeartbeatsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarDrawerBinding appBarDrawer, @NonNull MaterialTextView emptyView,
      @NonNull ViewFlipper flipper, @NonNull MaterialTextView hbSummaryAlert,
      @NonNull LinearLayout hbSummaryBar, @NonNull MaterialTextView hbSummaryNew,
      @NonNull MaterialTextView hbSummaryOk, @NonNull MaterialTextView hbSummaryPaused,
      @NonNull MaterialTextView hbSummaryTotal, @NonNull RecyclerView heartbeatsView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appBarDrawer = appBarDrawer;
    this.emptyView = emptyView;
    this.flipper = flipper;
    this.hbSummaryAlert = hbSummaryAlert;
    this.hbSummaryBar = hbSummaryBar;
    this.hbSummaryNew = hbSummaryNew;
    this.hbSummaryOk = hbSummaryOk;
    this.hbSummaryPaused = hbSummaryPaused;
    this.hbSummaryTotal = hbSummaryTotal;
    this.heartbeatsView = heartbeatsView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartbeatsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartbeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so bind gets the layout's
    // own root rather than parent; parent is still passed so the root's layout params suit it.
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_heartbeats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartbeatsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent view;
    // lookups follow field order, e.g. if hb_summary_new is absent, app_bar_drawer through
    // hb_summary_bar succeed and the error names hb_summary_new.
    missingId: {
      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      id = R.id.empty_view;
      MaterialTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.hb_summary_alert;
      MaterialTextView hbSummaryAlert = ViewBindings.findChildViewById(rootView, id);
      if (hbSummaryAlert == null) {
        break missingId;
      }

      id = R.id.hb_summary_bar;
      LinearLayout hbSummaryBar = ViewBindings.findChildViewById(rootView, id);
      if (hbSummaryBar == null) {
        break missingId;
      }

      id = R.id.hb_summary_new;
      MaterialTextView hbSummaryNew = ViewBindings.findChildViewById(rootView, id);
      if (hbSummaryNew == null) {
        break missingId;
      }

      id = R.id.hb_summary_ok;
      MaterialTextView hbSummaryOk = ViewBindings.findChildViewById(rootView, id);
      if (hbSummaryOk == null) {
        break missingId;
      }

      id = R.id.hb_summary_paused;
      MaterialTextView hbSummaryPaused = ViewBindings.findChildViewById(rootView, id);
      if (hbSummaryPaused == null) {
        break missingId;
      }

      id = R.id.hb_summary_total;
      MaterialTextView hbSummaryTotal = ViewBindings.findChildViewById(rootView, id);
      if (hbSummaryTotal == null) {
        break missingId;
      }

      id = R.id.heartbeats_view;
      RecyclerView heartbeatsView = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatsView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActivityHeartbeatsBinding((CoordinatorLayout) rootView, binding_appBarDrawer,
          emptyView, flipper, hbSummaryAlert, hbSummaryBar, hbSummaryNew, hbSummaryOk,
          hbSummaryPaused, hbSummaryTotal, heartbeatsView, swipeRefresh);
    }
    // Reached only through a break; getResourceName yields the package-qualified name, so the
    // message ends in id/ plus the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
