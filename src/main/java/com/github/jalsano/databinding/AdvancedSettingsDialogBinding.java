/*
 * Gives typed access to the views of the advanced settings dialog, a layout rooted in a
 * LinearLayout. It holds certificate selection buttons and labels, a client certificate password
 * field and an SSL checkbox. inflate builds the tree from R.layout.advanced_settings_dialog and
 * passes its root to bind. bind looks up all seven children by id and fails with a
 * NullPointerException naming the first one it cannot find.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class AdvancedSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The outer text input layout and its edit text are separate lookups, so both ids must be
   * present. The layout carries hints and error display, while the edit text holds the typed
   * password.
   */
  @NonNull
  public final TextInputLayout clientCertPassword;

  @NonNull
  public final TextInputEditText clientCertPasswordEdittext;

  @NonNull
  public final MaterialCheckBox disableSSL;

  @NonNull
  public final MaterialTextView selectedCaCert;

  @NonNull
  public final MaterialTextView selectedClientCert;

  @NonNull
  public final MaterialButton toggleCaCert;

  @NonNull
  public final MaterialButton toggleClientCert;

  private AdvancedSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout clientCertPassword,
      @NonNull TextInputEditText clientCertPasswordEdittext, @NonNull MaterialCheckBox disableSSL,
      @NonNull MaterialTextView selectedCaCert, @NonNull MaterialTextView selectedClientCert,
      @NonNull MaterialButton toggleCaCert, @NonNull MaterialButton toggleClientCert) {
    this.rootView = rootView;
    this.clientCertPassword = clientCertPassword;
    this.clientCertPasswordEdittext = clientCertPasswordEdittext;
    this.disableSSL = disableSSL;
    this.selectedCaCert = selectedCaCert;
    this.selectedClientCert = selectedClientCert;
    this.toggleCaCert = toggleCaCert;
    this.toggleClientCert = toggleClientCert;
  }

  /**
   * Returns the root typed as LinearLayout, the view to place into a dialog or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a non-null parent is required, since addView is called on it;
   * otherwise the parent is used only to build layout parameters.
   */
  @NonNull
  public static AdvancedSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advanced_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsDialogBinding bind(@NonNull View rootView) {
    // Keeps the last id tried so that, on a break, the message names the view that was missing.
    int id;
    missingId: {
      id = R.id.client_cert_password;
      TextInputLayout clientCertPassword = ViewBindings.findChildViewById(rootView, id);
      if (clientCertPassword == null) {
        break missingId;
      }

      id = R.id.client_cert_password_edittext;
      TextInputEditText clientCertPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (clientCertPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.disableSSL;
      MaterialCheckBox disableSSL = ViewBindings.findChildViewById(rootView, id);
      if (disableSSL == null) {
        break missingId;
      }

      id = R.id.selected_ca_cert;
      MaterialTextView selectedCaCert = ViewBindings.findChildViewById(rootView, id);
      if (selectedCaCert == null) {
        break missingId;
      }

      id = R.id.selected_client_cert;
      MaterialTextView selectedClientCert = ViewBindings.findChildViewById(rootView, id);
      if (selectedClientCert == null) {
        break missingId;
      }

      id = R.id.toggle_ca_cert;
      MaterialButton toggleCaCert = ViewBindings.findChildViewById(rootView, id);
      if (toggleCaCert == null) {
        break missingId;
      }

      id = R.id.toggle_client_cert;
      MaterialButton toggleClientCert = ViewBindings.findChildViewById(rootView, id);
      if (toggleClientCert == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new AdvancedSettingsDialogBinding((LinearLayout) rootView, clientCertPassword,
          clientCertPasswordEdittext, disableSSL, selectedCaCert, selectedClientCert, toggleCaCert,
          toggleClientCert);
    }
    // Converts the numeric id left by the break into its package:type/name string, so the
    // exception reads as a layout name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
