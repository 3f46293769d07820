/*
 * Gives the heartbeat detail screen typed access to its views: the header texts and status dot,
 * the 24h, 7d and 30d period buttons and their toggle group, the uptime sparkline, the history
 * progress and message views, and the ping log list. inflate creates the layout and binds its
 * root. bind looks each view up by ID below the root, wraps the included app bar in its own
 * binding, and stops at the first ID it cannot find, throwing with that ID's resource name. Fields
 * and lookups follow the ID names in alphabetical order.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.github.jalsano.heartbeat.UptimeSparklineView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * Backs {@code R.layout.activity_heartbeat_detail}: header, period toggle, uptime sparkline and ping log.
 */
public final class ActivityHeartbeatDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's root LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  /**
   * Typed as a plain View, so the screen can use only generic View methods on the dot without a
   * cast.
   */
  @NonNull
  public final View hbDetailDot;

  @NonNull
  public final MaterialTextView hbDetailHistoryLabel;

  @NonNull
  public final MaterialTextView hbDetailMeta;

  @NonNull
  public final MaterialTextView hbDetailName;

  @NonNull
  public final MaterialTextView hbDetailStatus;

  @NonNull
  public final MaterialTextView hbDetailUptime;

  @NonNull
  public final MaterialTextView historyMessage;

  @NonNull
  public final CircularProgressIndicator historyProgress;

  @NonNull
  public final MaterialButton period24h;

  @NonNull
  public final MaterialButton period30d;

  @NonNull
  public final MaterialButton period7d;

  @NonNull
  public final MaterialButtonToggleGroup periodToggle;

  @NonNull
  public final RecyclerView pingLogList;

  /**
   * An app view class, held by its own type so the screen can hand it data without casting.
   */
  @NonNull
  public final UptimeSparklineView uptimeSparkline;

  /**
   * Private: every field is known to be non-null, because bind builds the object only after all
   * fifteen lookups succeed.
   */
  private ActivityHeartbeatDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarDrawerBinding appBarDrawer, @NonNull View hbDetailDot,
      @NonNull MaterialTextView hbDetailHistoryLabel, @NonNull MaterialTextView hbDetailMeta,
      @NonNull MaterialTextView hbDetailName, @NonNull MaterialTextView hbDetailStatus,
      @NonNull MaterialTextView hbDetailUptime, @NonNull MaterialTextView historyMessage,
      @NonNull CircularProgressIndicator historyProgress, @NonNull MaterialButton period24h,
      @NonNull MaterialButton period30d, @NonNull MaterialButton period7d,
      @NonNull MaterialButtonToggleGroup periodToggle, @NonNull RecyclerView pingLogList,
      @NonNull UptimeSparklineView uptimeSparkline) {
    this.rootView = rootView;
    this.appBarDrawer = appBarDrawer;
    this.hbDetailDot = hbDetailDot;
    this.hbDetailHistoryLabel = hbDetailHistoryLabel;
    this.hbDetailMeta = hbDetailMeta;
    this.hbDetailName = hbDetailName;
    this.hbDetailStatus = hbDetailStatus;
    this.hbDetailUptime = hbDetailUptime;
    this.historyMessage = historyMessage;
    this.historyProgress = historyProgress;
    this.period24h = period24h;
    this.period30d = period30d;
    this.period7d = period7d;
    this.periodToggle = periodToggle;
    this.pingLogList = pingLogList;
    this.uptimeSparkline = uptimeSparkline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartbeatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartbeatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false because inflate would otherwise return the parent instead
    // of this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_heartbeat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartbeatDetailBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: any break skips the constructor call and lands on the error path, with id
    // naming the view that failed.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when nothing matches.
      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      // The included app bar gets its own binding, which resolves the views inside it.
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      id = R.id.hb_detail_dot;
      View hbDetailDot = ViewBindings.findChildViewById(rootView, id);
      if (hbDetailDot == null) {
        break missingId;
      }

      id = R.id.hb_detail_history_label;
      MaterialTextView hbDetailHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (hbDetailHistoryLabel == null) {
        break missingId;
      }

      id = R.id.hb_detail_meta;
      MaterialTextView hbDetailMeta = ViewBindings.findChildViewById(rootView, id);
      if (hbDetailMeta == null) {
        break missingId;
      }

      id = R.id.hb_detail_name;
      MaterialTextView hbDetailName = ViewBindings.findChildViewById(rootView, id);
      if (hbDetailName == null) {
        break missingId;
      }

      id = R.id.hb_detail_status;
      MaterialTextView hbDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (hbDetailStatus == null) {
        break missingId;
      }

      id = R.id.hb_detail_uptime;
      MaterialTextView hbDetailUptime = ViewBindings.findChildViewById(rootView, id);
      if (hbDetailUptime == null) {
        break missingId;
      }

      id = R.id.history_message;
      MaterialTextView historyMessage = ViewBindings.findChildViewById(rootView, id);
      if (historyMessage == null) {
        break missingId;
      }

      id = R.id.history_progress;
      CircularProgressIndicator historyProgress = ViewBindings.findChildViewById(rootView, id);
      if (historyProgress == null) {
        break missingId;
      }

      // The period buttons are fetched in ID order, so period_30d comes before period_7d.
      id = R.id.period_24h;
      MaterialButton period24h = ViewBindings.findChildViewById(rootView, id);
      if (period24h == null) {
        break missingId;
      }

      id = R.id.period_30d;
      MaterialButton period30d = ViewBindings.findChildViewById(rootView, id);
      if (period30d == null) {
        break missingId;
      }

      id = R.id.period_7d;
      MaterialButton period7d = ViewBindings.findChildViewById(rootView, id);
      if (period7d == null) {
        break missingId;
      }

      // The toggle group is fetched as its own field, separate from the three buttons.
      id = R.id.period_toggle;
      MaterialButtonToggleGroup periodToggle = ViewBindings.findChildViewById(rootView, id);
      if (periodToggle == null) {
        break missingId;
      }

      id = R.id.ping_log_list;
      RecyclerView pingLogList = ViewBindings.findChildViewById(rootView, id);
      if (pingLogList == null) {
        break missingId;
      }

      id = R.id.uptime_sparkline;
      UptimeSparklineView uptimeSparkline = ViewBindings.findChildViewById(rootView, id);
      if (uptimeSparkline == null) {
        break missingId;
      }

      // The arguments follow the same alphabetical order as the constructor and the fields.
      return new ActivityHeartbeatDetailBinding((LinearLayout) rootView, binding_appBarDrawer,
          hbDetailDot, hbDetailHistoryLabel, hbDetailMeta, hbDetailName, hbDetailStatus,
          hbDetailUptime, historyMessage, historyProgress, period24h, period30d, period7d,
          periodToggle, pingLogList, uptimeSparkline);
    }
    // Reached only through a break; id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
