/*
 * Holds the views of a compact action row built from R.layout.channel_action_view. The row has an
 * expand toggle, two notification buttons, and a heartbeat status indicator made of a dot and a
 * count inside a frame. inflate creates the row, and bind locates each of the six children by id
 * under a LinearLayout root. bind throws a NullPointerException naming the first id not found, so
 * every field of a returned binding is set.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;

public final class ChannelActionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton expandToggle;

  /**
   * The container, count and dot are bound separately, so code can hide the whole indicator
   * through the container or change the count text and the dot alone.
   */
  @NonNull
  public final FrameLayout heartbeatStatusContainer;

  @NonNull
  public final TextView heartbeatStatusCount;

  /**
   * Typed as plain View, so only generic properties such as background and visibility can be set
   * on it without a cast.
   */
  @NonNull
  public final View heartbeatStatusDot;

  @NonNull
  public final ImageButton notificationBell;

  @NonNull
  public final ImageButton notificationSettings;

  private ChannelActionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton expandToggle, @NonNull FrameLayout heartbeatStatusContainer,
      @NonNull TextView heartbeatStatusCount, @NonNull View heartbeatStatusDot,
      @NonNull ImageButton notificationBell, @NonNull ImageButton notificationSettings) {
    this.rootView = rootView;
    this.expandToggle = expandToggle;
    this.heartbeatStatusContainer = heartbeatStatusContainer;
    this.heartbeatStatusCount = heartbeatStatusCount;
    this.heartbeatStatusDot = heartbeatStatusDot;
    this.notificationBell = notificationBell;
    this.notificationSettings = notificationSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout parameters, then attaches by hand if asked;
   * attachToParent true needs a non-null parent because addView is called on it.
   */
  @NonNull
  public static ChannelActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelActionViewBinding bind(@NonNull View rootView) {
    // Each assignment below happens before its lookup, so a break leaves id on the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.expand_toggle;
      ImageButton expandToggle = ViewBindings.findChildViewById(rootView, id);
      if (expandToggle == null) {
        break missingId;
      }

      id = R.id.heartbeat_status_container;
      FrameLayout heartbeatStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatStatusContainer == null) {
        break missingId;
      }

      id = R.id.heartbeat_status_count;
      TextView heartbeatStatusCount = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatStatusCount == null) {
        break missingId;
      }

      id = R.id.heartbeat_status_dot;
      View heartbeatStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatStatusDot == null) {
        break missingId;
      }

      id = R.id.notification_bell;
      ImageButton notificationBell = ViewBindings.findChildViewById(rootView, id);
      if (notificationBell == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      ImageButton notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      // The root cast assumes the row's layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ChannelActionViewBinding((LinearLayout) rootView, expandToggle,
          heartbeatStatusContainer, heartbeatStatusCount, heartbeatStatusDot, notificationBell,
          notificationSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
