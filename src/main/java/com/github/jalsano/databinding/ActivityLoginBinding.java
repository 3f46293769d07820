/*
 * Gives typed access to the views of the activity_login layout, including paired input wrappers
 * and edit texts, buttons and progress indicators. inflate builds the tree from that layout and
 * passes its root to bind. bind looks up all sixteen child views by id in field order and stops at
 * the first one that is absent. Only a full set reaches the private constructor, so every public
 * field of a returned binding is non-null.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed root to ScrollView after the lookups, so another
   * root type throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton advancedSettings;

  @NonNull
  public final ImageView ainotiflyLogoImage;

  /**
   * The TextInputLayout fields and their Editext counterparts have separate ids, and bind checks
   * each one on its own, so a layout holding the wrapper without the inner edit text still fails.
   */
  @NonNull
  public final TextInputLayout ainotiflyUrl;

  @NonNull
  public final TextInputEditText ainotiflyUrlEditext;

  @NonNull
  public final MaterialButton checkurl;

  @NonNull
  public final CircularProgressIndicator checkurlProgress;

  @NonNull
  public final MaterialButton forgotPassword;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final MaterialTextView loginHeading;

  @NonNull
  public final CircularProgressIndicator loginProgress;

  @NonNull
  public final MaterialButton openLogs;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final TextInputEditText passwordEditext;

  @NonNull
  public final MaterialButton register;

  @NonNull
  public final TextInputLayout username;

  @NonNull
  public final TextInputEditText usernameEditext;

  /**
   * Private, so the only route to an instance is bind, which passes in references it has already
   * null-checked; fields are assigned once and never changed.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton advancedSettings, @NonNull ImageView ainotiflyLogoImage,
      @NonNull TextInputLayout ainotiflyUrl, @NonNull TextInputEditText ainotiflyUrlEditext,
      @NonNull MaterialButton checkurl, @NonNull CircularProgressIndicator checkurlProgress,
      @NonNull MaterialButton forgotPassword, @NonNull MaterialButton login,
      @NonNull MaterialTextView loginHeading, @NonNull CircularProgressIndicator loginProgress,
      @NonNull MaterialButton openLogs, @NonNull TextInputLayout password,
      @NonNull TextInputEditText passwordEditext, @NonNull MaterialButton register,
      @NonNull TextInputLayout username, @NonNull TextInputEditText usernameEditext) {
    this.rootView = rootView;
    this.advancedSettings = advancedSettings;
    this.ainotiflyLogoImage = ainotiflyLogoImage;
    this.ainotiflyUrl = ainotiflyUrl;
    this.ainotiflyUrlEditext = ainotiflyUrlEditext;
    this.checkurl = checkurl;
    this.checkurlProgress = checkurlProgress;
    this.forgotPassword = forgotPassword;
    this.login = login;
    this.loginHeading = loginHeading;
    this.loginProgress = loginProgress;
    this.openLogs = openLogs;
    this.password = password;
    this.passwordEditext = passwordEditext;
    this.register = register;
    this.username = username;
    this.usernameEditext = usernameEditext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has no container layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so the returned view is the layout root, which bind needs; when
    // attachToParent is true the view is added manually, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search and a null result breaks out at once, so id always names the
    // first missing view. For example, if password_editext is absent, the twelve lookups before it
    // succeed and it is reported; if username is also absent it is never reached, because it is
    // checked later.
    missingId: {
      id = R.id.advanced_settings;
      ImageButton advancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettings == null) {
        break missingId;
      }

      id = R.id.ainotifly_logo_image;
      ImageView ainotiflyLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (ainotiflyLogoImage == null) {
        break missingId;
      }

      id = R.id.ainotifly_url;
      TextInputLayout ainotiflyUrl = ViewBindings.findChildViewById(rootView, id);
      if (ainotiflyUrl == null) {
        break missingId;
      }

      id = R.id.ainotifly_url_editext;
      TextInputEditText ainotiflyUrlEditext = ViewBindings.findChildViewById(rootView, id);
      if (ainotiflyUrlEditext == null) {
        break missingId;
      }

      id = R.id.checkurl;
      MaterialButton checkurl = ViewBindings.findChildViewById(rootView, id);
      if (checkurl == null) {
        break missingId;
      }

      id = R.id.checkurl_progress;
      CircularProgressIndicator checkurlProgress = ViewBindings.findChildViewById(rootView, id);
      if (checkurlProgress == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      MaterialButton forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_heading;
      MaterialTextView loginHeading = ViewBindings.findChildViewById(rootView, id);
      if (loginHeading == null) {
        break missingId;
      }

      id = R.id.login_progress;
      CircularProgressIndicator loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.open_logs;
      MaterialButton openLogs = ViewBindings.findChildViewById(rootView, id);
      if (openLogs == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_editext;
      TextInputEditText passwordEditext = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditext == null) {
        break missingId;
      }

      id = R.id.register;
      MaterialButton register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputLayout username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_editext;
      TextInputEditText usernameEditext = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditext == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups returned views.
      return new ActivityLoginBinding((ScrollView) rootView, advancedSettings, ainotiflyLogoImage,
          ainotiflyUrl, ainotiflyUrlEditext, checkurl, checkurlProgress, forgotPassword, login,
          loginHeading, loginProgress, openLogs, password, passwordEditext, register, username,
          usernameEditext);
    }
    // Only a break leads here; the id still holds the failed lookup, and getResourceName turns it
    // into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
