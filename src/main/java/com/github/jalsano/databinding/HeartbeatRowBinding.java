/*
 * Binds one heartbeat row layout: a dot view and three text views under a LinearLayout root.
 * inflate creates the row and passes it to bind, which fetches the four children by ID in order
 * and throws a NullPointerException naming the first one missing. Passing a container as parent
 * with attachToParent false gives the row LayoutParams for that container without adding it.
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

/** Backs {@code R.layout.heartbeat_row}. */
public final class HeartbeatRowBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods such as background or visibility are available
   * without a cast.
   */
  @NonNull public final View hbRowDot;

  @NonNull public final TextView hbRowMeta;

  @NonNull public final TextView hbRowName;

  @NonNull public final TextView hbRowStatus;

  private HeartbeatRowBinding(@NonNull LinearLayout rootView, @NonNull View hbRowDot,
      @NonNull TextView hbRowMeta, @NonNull TextView hbRowName, @NonNull TextView hbRowStatus) {
    this.rootView = rootView;
    this.hbRowDot = hbRowDot;
    this.hbRowMeta = hbRowMeta;
    this.hbRowName = hbRowName;
    this.hbRowStatus = hbRowStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated but not attached, so root is the row itself for bind; addView below attaches it
    // only on request.
    View root = inflater.inflate(R.layout.heartbeat_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatRowBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the code after this block with id naming that view. The dot is
    // checked first, so it is the one reported when several views are missing.
    missingId: {
      id = R.id.hb_row_dot;
      View hbRowDot = ViewBindings.findChildViewById(rootView, id);
      if (hbRowDot == null) {
        break missingId;
      }

      id = R.id.hb_row_meta;
      TextView hbRowMeta = ViewBindings.findChildViewById(rootView, id);
      if (hbRowMeta == null) {
        break missingId;
      }

      id = R.id.hb_row_name;
      TextView hbRowName = ViewBindings.findChildViewById(rootView, id);
      if (hbRowName == null) {
        break missingId;
      }

      id = R.id.hb_row_status;
      TextView hbRowStatus = ViewBindings.findChildViewById(rootView, id);
      if (hbRowStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the row layout's root is not a LinearLayout.
      return new HeartbeatRowBinding((LinearLayout) rootView, hbRowDot, hbRowMeta, hbRowName,
          hbRowStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
