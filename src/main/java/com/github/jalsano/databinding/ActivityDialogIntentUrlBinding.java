/*
 * Binds the link-confirmation layout: the text view showing the URL and the buttons to open or
 * cancel it, each found once by ID and held as a typed, non-null field. Both inflate overloads end
 * in bind. bind looks the three views up in the order cancel, open, URL and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Backs {@code R.layout.activity_dialog_intent_url}: the link to confirm and its two buttons.
 */
public final class ActivityDialogIntentUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton openButton;

  @NonNull
  public final MaterialTextView urlView;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private ActivityDialogIntentUrlBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton openButton,
      @NonNull MaterialTextView urlView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.openButton = openButton;
    this.urlView = urlView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogIntentUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogIntentUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dialog_intent_url, parent, false);
    // The root is added here rather than by inflate, so the value that is returned and bound is
    // the layout's root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogIntentUrlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.open_button;
      MaterialButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.url_view;
      MaterialTextView urlView = ViewBindings.findChildViewById(rootView, id);
      if (urlView == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout.
      return new ActivityDialogIntentUrlBinding((LinearLayout) rootView, cancelButton, openButton,
          urlView);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
