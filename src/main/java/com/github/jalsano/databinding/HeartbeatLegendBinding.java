/*
 * Wraps the heartbeat legend layout, whose root is a ScrollView and which exposes no child views.
 * inflate builds the tree, and bind only checks the root and casts it.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.jalsano.R;

/** Backs {@code R.layout.heartbeat_legend}. */
public final class HeartbeatLegendBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;

  private HeartbeatLegendBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps root as the layout's own root for bind,
    // with LayoutParams matching parent.
    View root = inflater.inflate(R.layout.heartbeat_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatLegendBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this is bind's only check, and a null root fails here before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollView throws ClassCastException here.
    return new HeartbeatLegendBinding((ScrollView) rootView);
  }
}
