/*
 * Binds the recovery dialog layout to typed fields. inflate produces the view tree and passes it
 * to bind, which looks up the input wrapper and then its edit text. bind throws a
 * NullPointerException naming the first ID it does not find.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Layout: dialog_recovery.xml.
 */
public final class DialogRecoveryBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /** Input wrapper around the recovery email field. */
  @NonNull public final TextInputLayout recoveryEmail;

  /** EditText where the user types the email address. */
  @NonNull public final TextInputEditText recoveryEmailEditext;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private DialogRecoveryBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout recoveryEmail,
      @NonNull TextInputEditText recoveryEmailEditext) {
    this.rootView = rootView;
    this.recoveryEmail = recoveryEmail;
    this.recoveryEmailEditext = recoveryEmailEditext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate without attaching.
   */
  @NonNull
  public static DialogRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root LayoutParams suited to parent,
    // while the returned view stays the root itself, which bind requires; the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.dialog_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecoveryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block with id still set to that lookup's ID.
    // The wrapper is checked before the edit text, so when both are absent the message names
    // recovery_email.
    missingId: {
      id = R.id.recovery_email;
      TextInputLayout recoveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (recoveryEmail == null) {
        break missingId;
      }

      id = R.id.recovery_email_editext;
      TextInputEditText recoveryEmailEditext = ViewBindings.findChildViewById(rootView, id);
      if (recoveryEmailEditext == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogRecoveryBinding((LinearLayout) rootView, recoveryEmail,
          recoveryEmailEditext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
