/*
 * Holds typed references to the four views of one ping log row under a LinearLayout root. inflate
 * builds the row and hands its root to bind. bind finds the dot, duration, error and time views by
 * id in that order. It stops at the first missing one with a NullPointerException naming it.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;

public final class PingLogRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View pingDot;

  @NonNull
  public final TextView pingDuration;

  @NonNull
  public final TextView pingError;

  @NonNull
  public final TextView pingTime;

  private PingLogRowBinding(@NonNull LinearLayout rootView, @NonNull View pingDot,
      @NonNull TextView pingDuration, @NonNull TextView pingError, @NonNull TextView pingTime) {
    this.rootView = rootView;
    this.pingDot = pingDot;
    this.pingDuration = pingDuration;
    this.pingError = pingError;
    this.pingTime = pingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingLogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added afterwards; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ping_log_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingLogRowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Each id is stored before its lookup. For example, if ping_error is absent, id is
      // R.id.ping_error at the break and the thrown message names it.
      id = R.id.ping_dot;
      View pingDot = ViewBindings.findChildViewById(rootView, id);
      if (pingDot == null) {
        break missingId;
      }

      id = R.id.ping_duration;
      TextView pingDuration = ViewBindings.findChildViewById(rootView, id);
      if (pingDuration == null) {
        break missingId;
      }

      id = R.id.ping_error;
      TextView pingError = ViewBindings.findChildViewById(rootView, id);
      if (pingError == null) {
        break missingId;
      }

      id = R.id.ping_time;
      TextView pingTime = ViewBindings.findChildViewById(rootView, id);
      if (pingTime == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast requires the row's root to be a
      // LinearLayout, else ClassCastException.
      return new PingLogRowBinding((LinearLayout) rootView, pingDot, pingDuration, pingError,
          pingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
