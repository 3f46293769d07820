/*
 * Gives callers direct, typed access to the registration dialog's seven views. inflate builds the
 * tree from the layout and passes its root to bind; bind can also be called on a tree that already
 * exists. bind looks the views up in declaration order and either returns a fully populated
 * binding or throws a NullPointerException naming the first missing resource. No caller therefore
 * ever receives a partly filled instance.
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
import com.google.android.material.textview.MaterialTextView;

/**
 * Layout: dialog_register.xml.
 *
 * <p>Holds the email, password and password-repeat inputs plus a consent text.
 */
public final class DialogRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  /** Consent text. */
  @NonNull public final MaterialTextView registerConsent;

  /** Input wrapper around the email field. */
  @NonNull public final TextInputLayout registerEmail;

  /** EditText where the user types their email address. */
  @NonNull public final TextInputEditText registerEmailEditext;

  /** Input wrapper around the password field. */
  @NonNull public final TextInputLayout registerPassword;

  /** EditText for the new password. */
  @NonNull public final TextInputEditText registerPasswordEditext;

  /** Repeat-password row. */
  @NonNull public final TextInputLayout registerPasswordRepeat;
  /**
   * Looked up last in bind, so the exception names it only when all six other views are present.
   */
  @NonNull public final TextInputEditText registerPasswordRepeatEditext;

  /**
   * Private, so an instance exists only after bind has found all seven views.
   */
  private DialogRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView registerConsent,
      @NonNull TextInputLayout registerEmail,
      @NonNull TextInputEditText registerEmailEditext,
      @NonNull TextInputLayout registerPassword,
      @NonNull TextInputEditText registerPasswordEditext,
      @NonNull TextInputLayout registerPasswordRepeat,
      @NonNull TextInputEditText registerPasswordRepeatEditext) {
    this.rootView = rootView;
    this.registerConsent = registerConsent;
    this.registerEmail = registerEmail;
    this.registerEmailEditext = registerEmailEditext;
    this.registerPassword = registerPassword;
    this.registerPasswordEditext = registerPasswordEditext;
    this.registerPasswordRepeat = registerPasswordRepeat;
    this.registerPasswordRepeatEditext = registerPasswordRepeatEditext;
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
  public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root's layout_ attributes are ignored, because there is no
    // container to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by a separate addView rather than by inflate, so root is always
    // the layout's own root view, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.dialog_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks here to the code after the block, leaving id at the ID that failed.
    // For example, if register_password were missing, register_consent, register_email and
    // register_email_editext would be found first and the exception would name register_password.
    missingId: {
      id = R.id.register_consent;
      MaterialTextView registerConsent = ViewBindings.findChildViewById(rootView, id);
      if (registerConsent == null) {
        break missingId;
      }

      id = R.id.register_email;
      TextInputLayout registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_email_editext;
      TextInputEditText registerEmailEditext = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailEditext == null) {
        break missingId;
      }

      id = R.id.register_password;
      TextInputLayout registerPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.register_password_editext;
      TextInputEditText registerPasswordEditext = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordEditext == null) {
        break missingId;
      }

      id = R.id.register_password_repeat;
      TextInputLayout registerPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.register_password_repeat_editext;
      TextInputEditText registerPasswordRepeatEditext = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordRepeatEditext == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element of the layout is not a LinearLayout.
      return new DialogRegisterBinding((LinearLayout) rootView, registerConsent, registerEmail,
          registerEmailEditext, registerPassword, registerPasswordEditext, registerPasswordRepeat,
          registerPasswordRepeatEditext);
    }
    // getResourceName turns the integer into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
