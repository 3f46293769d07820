/*
 * Ties the views of the share screen's layout, whose root is a drawer layout, to typed fields so
 * callers reach them without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.activity_share and hands its root to bind. bind finds every required child by id, wraps
 * the included app bar in its own binding, and returns one holder. If any id is absent, bind stops
 * at that id and throws a NullPointerException naming the resource, so a binding is never returned
 * with a null field.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Every public field is final and set once by the private constructor, so the references stay
 * fixed for the life of the holder. They point at live views, whose state is changed through them.
 */
public final class ActivityShareBinding implements ViewBinding {
  /**
   * Holds the same object as drawerLayout, since bind casts the passed root once for each; getRoot
   * exposes it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Not a view but a nested binding built from the included app bar view, so its toolbar is
   * reached as appBarDrawer.toolbar.
   */
  @NonNull
  public final AppBarDrawerBinding appBarDrawer;

  @NonNull
  public final Spinner appSpinner;

  @NonNull
  public final TextInputEditText askDefaultAnswer;

  @NonNull
  public final TextInputEditText askDefaultOption;

  @NonNull
  public final LinearLayout askFields;

  @NonNull
  public final MaterialCheckBox askJson;

  @NonNull
  public final MaterialCheckBox askMulti;

  @NonNull
  public final TextInputEditText askOptions;

  @NonNull
  public final TextInputEditText askTimeout;

  @NonNull
  public final Chip chipPriorityHigh;

  @NonNull
  public final Chip chipPriorityLow;

  @NonNull
  public final Chip chipPriorityMin;

  @NonNull
  public final Chip chipPriorityNormal;

  @NonNull
  public final TextInputEditText content;

  /**
   * Refers to the root itself rather than a child, so it is never looked up and cannot trigger the
   * missing-id error.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextInputEditText edtTxtPriority;

  @NonNull
  public final LinearLayout missingAppsContainer;

  @NonNull
  public final ImageView missingAppsIcon;

  @NonNull
  public final MaterialTextView missingAppsText;

  @NonNull
  public final ChipGroup priorityChips;

  @NonNull
  public final TextInputLayout priorityInputLayout;

  @NonNull
  public final Slider prioritySlider;

  @NonNull
  public final MaterialButton pushButton;

  @NonNull
  public final TextInputEditText title;

  @NonNull
  public final MaterialTextView txtAppListDesc;

  /**
   * Private, so bind is the only way to build one; it stores each argument in the field of the
   * same name.
   */
  private ActivityShareBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarDrawerBinding appBarDrawer, @NonNull Spinner appSpinner,
      @NonNull TextInputEditText askDefaultAnswer, @NonNull TextInputEditText askDefaultOption,
      @NonNull LinearLayout askFields, @NonNull MaterialCheckBox askJson,
      @NonNull MaterialCheckBox askMulti, @NonNull TextInputEditText askOptions,
      @NonNull TextInputEditText askTimeout, @NonNull Chip chipPriorityHigh,
      @NonNull Chip chipPriorityLow, @NonNull Chip chipPriorityMin, @NonNull Chip chipPriorityNormal,
      @NonNull TextInputEditText content, @NonNull DrawerLayout drawerLayout,
      @NonNull TextInputEditText edtTxtPriority, @NonNull LinearLayout missingAppsContainer,
      @NonNull ImageView missingAppsIcon, @NonNull MaterialTextView missingAppsText,
      @NonNull ChipGroup priorityChips, @NonNull TextInputLayout priorityInputLayout,
      @NonNull Slider prioritySlider, @NonNull MaterialButton pushButton,
      @NonNull TextInputEditText title, @NonNull MaterialTextView txtAppListDesc) {
    this.rootView = rootView;
    this.appBarDrawer = appBarDrawer;
    this.appSpinner = appSpinner;
    this.askDefaultAnswer = askDefaultAnswer;
    this.askDefaultOption = askDefaultOption;
    this.askFields = askFields;
    this.askJson = askJson;
    this.askMulti = askMulti;
    this.askOptions = askOptions;
    this.askTimeout = askTimeout;
    this.chipPriorityHigh = chipPriorityHigh;
    this.chipPriorityLow = chipPriorityLow;
    this.chipPriorityMin = chipPriorityMin;
    this.chipPriorityNormal = chipPriorityNormal;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.edtTxtPriority = edtTxtPriority;
    this.missingAppsContainer = missingAppsContainer;
    this.missingAppsIcon = missingAppsIcon;
    this.missingAppsText = missingAppsText;
    this.priorityChips = priorityChips;
    this.priorityInputLayout = priorityInputLayout;
    this.prioritySlider = prioritySlider;
    this.pushButton = pushButton;
    this.title = title;
    this.txtAppListDesc = txtAppListDesc;
  }

  /**
   * Narrows the interface's return type to DrawerLayout, so callers can use drawer methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; the caller has to add getRoot() to a window or view itself.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that fit it.
    // Attachment is left false here and done by addView below, so bind receives the same root view
    // either way.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the first view that was not
    // found, which the error message reports.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and only a full pass
    // reaches the return inside it. Lookups run in a fixed order, so when several views are
    // missing, only the first one in this order is reported.
    missingId: {
      id = R.id.app_bar_drawer;
      View appBarDrawer = ViewBindings.findChildViewById(rootView, id);
      if (appBarDrawer == null) {
        break missingId;
      }
      // Binds the included view as its own binding, which checks for the toolbar inside it and
      // throws with that inner id if it is absent, before the rest of this screen is checked.
      AppBarDrawerBinding binding_appBarDrawer = AppBarDrawerBinding.bind(appBarDrawer);

      id = R.id.appSpinner;
      Spinner appSpinner = ViewBindings.findChildViewById(rootView, id);
      if (appSpinner == null) {
        break missingId;
      }

      id = R.id.ask_default_answer;
      TextInputEditText askDefaultAnswer = ViewBindings.findChildViewById(rootView, id);
      if (askDefaultAnswer == null) {
        break missingId;
      }

      id = R.id.ask_default_option;
      TextInputEditText askDefaultOption = ViewBindings.findChildViewById(rootView, id);
      if (askDefaultOption == null) {
        break missingId;
      }

      id = R.id.ask_fields;
      LinearLayout askFields = ViewBindings.findChildViewById(rootView, id);
      if (askFields == null) {
        break missingId;
      }

      id = R.id.ask_json;
      MaterialCheckBox askJson = ViewBindings.findChildViewById(rootView, id);
      if (askJson == null) {
        break missingId;
      }

      id = R.id.ask_multi;
      MaterialCheckBox askMulti = ViewBindings.findChildViewById(rootView, id);
      if (askMulti == null) {
        break missingId;
      }

      id = R.id.ask_options;
      TextInputEditText askOptions = ViewBindings.findChildViewById(rootView, id);
      if (askOptions == null) {
        break missingId;
      }

      id = R.id.ask_timeout;
      TextInputEditText askTimeout = ViewBindings.findChildViewById(rootView, id);
      if (askTimeout == null) {
        break missingId;
      }

      id = R.id.chip_priority_high;
      Chip chipPriorityHigh = ViewBindings.findChildViewById(rootView, id);
      if (chipPriorityHigh == null) {
        break missingId;
      }

      id = R.id.chip_priority_low;
      Chip chipPriorityLow = ViewBindings.findChildViewById(rootView, id);
      if (chipPriorityLow == null) {
        break missingId;
      }

      id = R.id.chip_priority_min;
      Chip chipPriorityMin = ViewBindings.findChildViewById(rootView, id);
      if (chipPriorityMin == null) {
        break missingId;
      }

      id = R.id.chip_priority_normal;
      Chip chipPriorityNormal = ViewBindings.findChildViewById(rootView, id);
      if (chipPriorityNormal == null) {
        break missingId;
      }

      id = R.id.content;
      TextInputEditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // No lookup here: the root itself is the drawer, so this cast throws ClassCastException if
      // the layout's root is some other view type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.edtTxtPriority;
      TextInputEditText edtTxtPriority = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtPriority == null) {
        break missingId;
      }

      id = R.id.missingAppsContainer;
      LinearLayout missingAppsContainer = ViewBindings.findChildViewById(rootView, id);
      if (missingAppsContainer == null) {
        break missingId;
      }

      id = R.id.missingAppsIcon;
      ImageView missingAppsIcon = ViewBindings.findChildViewById(rootView, id);
      if (missingAppsIcon == null) {
        break missingId;
      }

      id = R.id.missingAppsText;
      MaterialTextView missingAppsText = ViewBindings.findChildViewById(rootView, id);
      if (missingAppsText == null) {
        break missingId;
      }

      id = R.id.priority_chips;
      ChipGroup priorityChips = ViewBindings.findChildViewById(rootView, id);
      if (priorityChips == null) {
        break missingId;
      }

      id = R.id.priority_input_layout;
      TextInputLayout priorityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (priorityInputLayout == null) {
        break missingId;
      }

      id = R.id.priority_slider;
      Slider prioritySlider = ViewBindings.findChildViewById(rootView, id);
      if (prioritySlider == null) {
        break missingId;
      }

      id = R.id.push_button;
      MaterialButton pushButton = ViewBindings.findChildViewById(rootView, id);
      if (pushButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextInputEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtAppListDesc;
      MaterialTextView txtAppListDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtAppListDesc == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again for the private
      // rootView field, so rootView and drawerLayout end up the same object.
      return new ActivityShareBinding((DrawerLayout) rootView, binding_appBarDrawer, appSpinner,
          askDefaultAnswer, askDefaultOption, askFields, askJson, askMulti, askOptions, askTimeout,
          chipPriorityHigh, chipPriorityLow, chipPriorityMin, chipPriorityNormal, content,
          drawerLayout, edtTxtPriority, missingAppsContainer, missingAppsIcon, missingAppsText,
          priorityChips, priorityInputLayout, prioritySlider, pushButton, title, txtAppListDesc);
    }
    // getResourceName turns the numeric id into its full package:type/name form; a missing push
    // button, for example, is reported by its push_button entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers need no catch; it signals that the layout
    // and this binding disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
