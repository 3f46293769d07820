/*
 * Wraps a layout whose root is itself an ImageButton, exposing it both through getRoot and as
 * notificationBell. bind does no id lookups; it only checks for null and casts the root, so both
 * fields are always the same object.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.jalsano.R;

public final class NotificationToggleBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton notificationBell;

  private NotificationToggleBinding(@NonNull ImageButton rootView,
      @NonNull ImageButton notificationBell) {
    this.rootView = rootView;
    this.notificationBell = notificationBell;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The button is inflated unattached and added to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationToggleBinding bind(@NonNull View rootView) {
    // A null rootView gives a NullPointerException with message "rootView"; a view that is not an
    // ImageButton fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageButton notificationBell = (ImageButton) rootView;

    return new NotificationToggleBinding((ImageButton) rootView, notificationBell);
  }
}
