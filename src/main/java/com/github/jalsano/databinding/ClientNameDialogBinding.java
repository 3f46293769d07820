/*
 * Binds a dialog whose entire content is a single text input layout with an edit text inside it,
 * inflated from R.layout.client_name_dialog. bind needs to find only the edit text by id, because
 * the input layout is the root itself.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ClientNameDialogBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Same object as rootView: bind casts the root once for each, so this field and getRoot() return
   * one view.
   */
  @NonNull
  public final TextInputLayout clientName;

  @NonNull
  public final TextInputEditText clientNameEditext;

  private ClientNameDialogBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout clientName, @NonNull TextInputEditText clientNameEditext) {
    this.rootView = rootView;
    this.clientName = clientName;
    this.clientNameEditext = clientNameEditext;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientNameDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root rather than looked up, so it can never be the missing view; the cast
      // throws ClassCastException if the root is not a TextInputLayout.
      TextInputLayout clientName = (TextInputLayout) rootView;

      // The only lookup, so if the throw below runs, id holds this edit text's id.
      id = R.id.client_name_editext;
      TextInputEditText clientNameEditext = ViewBindings.findChildViewById(rootView, id);
      if (clientNameEditext == null) {
        break missingId;
      }

      return new ClientNameDialogBinding((TextInputLayout) rootView, clientName, clientNameEditext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
