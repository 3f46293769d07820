/*
 * Ties the views of the channel settings dialog layout to typed fields, so callers reach them
 * without repeated lookups. A caller either calls inflate, which builds the layout and hands the
 * resulting root to bind, or calls bind directly on a view tree it already has. bind looks up
 * fourteen child views by ID in a fixed order and constructs an instance only once every one is
 * found. The first ID that fails aborts with a NullPointerException naming that resource. Every
 * view reference is final, so a binding stays tied to the one tree it was built from.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Backs {@code R.layout.dialog_channel_settings}.
 */
public final class DialogChannelSettingsBinding implements ViewBinding {
  /**
   * The root is private and handed out only through getRoot, which returns it typed as ScrollView
   * rather than as a plain View.
   */
  @NonNull private final ScrollView rootView;
  @NonNull public final TextView alarmModeNote;
  @NonNull public final SwitchMaterial alarmModeSwitch;
  @NonNull public final MaterialButton chooseSoundButton;
  @NonNull public final MaterialButton manageHeartbeatsButton;
  @NonNull public final MaterialButton openSystemButton;
  @NonNull public final RadioButton priorityDefault;
  @NonNull public final RadioGroup priorityGroup;
  @NonNull public final RadioButton priorityHigh;
  @NonNull public final RadioButton priorityLow;
  @NonNull public final RadioButton priorityMin;
  @NonNull public final RadioButton priorityUnset;
  @NonNull public final TextView soundCurrent;
  @NonNull public final TextView systemNote;
  @NonNull public final SwitchMaterial vibrateSwitch;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private DialogChannelSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView alarmModeNote, @NonNull SwitchMaterial alarmModeSwitch,
      @NonNull MaterialButton chooseSoundButton,
      @NonNull MaterialButton manageHeartbeatsButton,
      @NonNull MaterialButton openSystemButton, @NonNull RadioButton priorityDefault,
      @NonNull RadioGroup priorityGroup, @NonNull RadioButton priorityHigh,
      @NonNull RadioButton priorityLow, @NonNull RadioButton priorityMin,
      @NonNull RadioButton priorityUnset, @NonNull TextView soundCurrent,
      @NonNull TextView systemNote, @NonNull SwitchMaterial vibrateSwitch) {
    this.rootView = rootView;
    this.alarmModeNote = alarmModeNote;
    this.alarmModeSwitch = alarmModeSwitch;
    this.chooseSoundButton = chooseSoundButton;
    this.manageHeartbeatsButton = manageHeartbeatsButton;
    this.openSystemButton = openSystemButton;
    this.priorityDefault = priorityDefault;
    this.priorityGroup = priorityGroup;
    this.priorityHigh = priorityHigh;
    this.priorityLow = priorityLow;
    this.priorityMin = priorityMin;
    this.priorityUnset = priorityUnset;
    this.soundCurrent = soundCurrent;
    this.systemNote = systemNote;
    this.vibrateSwitch = vibrateSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the layout's root has no container to resolve its
   * layout_ attributes against; use the three-argument form when the destination container is
   * known.
   */
  @NonNull
  public static DialogChannelSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChannelSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToParent false, so the root gets LayoutParams built for
    // parent's type, then attaches it separately below. This keeps the returned view the inflated
    // root itself, which bind needs, instead of the parent that LayoutInflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.dialog_channel_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChannelSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed.
    int id;
    // Each lookup breaks out of this block on a null result, skipping the constructor and falling
    // through to the exception after it. Because lookups run in this order, only the first missing
    // view is reported.
    missingId: {
      id = R.id.alarm_mode_note;
      TextView alarmModeNote = ViewBindings.findChildViewById(rootView, id);
      if (alarmModeNote == null) {
        break missingId;
      }

      id = R.id.alarm_mode_switch;
      SwitchMaterial alarmModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alarmModeSwitch == null) {
        break missingId;
      }

      id = R.id.choose_sound_button;
      MaterialButton chooseSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseSoundButton == null) {
        break missingId;
      }

      id = R.id.manage_heartbeats_button;
      MaterialButton manageHeartbeatsButton = ViewBindings.findChildViewById(rootView, id);
      if (manageHeartbeatsButton == null) {
        break missingId;
      }

      id = R.id.open_system_button;
      MaterialButton openSystemButton = ViewBindings.findChildViewById(rootView, id);
      if (openSystemButton == null) {
        break missingId;
      }

      id = R.id.priority_default;
      RadioButton priorityDefault = ViewBindings.findChildViewById(rootView, id);
      if (priorityDefault == null) {
        break missingId;
      }

      id = R.id.priority_group;
      RadioGroup priorityGroup = ViewBindings.findChildViewById(rootView, id);
      if (priorityGroup == null) {
        break missingId;
      }

      id = R.id.priority_high;
      RadioButton priorityHigh = ViewBindings.findChildViewById(rootView, id);
      if (priorityHigh == null) {
        break missingId;
      }

      id = R.id.priority_low;
      RadioButton priorityLow = ViewBindings.findChildViewById(rootView, id);
      if (priorityLow == null) {
        break missingId;
      }

      id = R.id.priority_min;
      RadioButton priorityMin = ViewBindings.findChildViewById(rootView, id);
      if (priorityMin == null) {
        break missingId;
      }

      id = R.id.priority_unset;
      RadioButton priorityUnset = ViewBindings.findChildViewById(rootView, id);
      if (priorityUnset == null) {
        break missingId;
      }

      id = R.id.sound_current;
      TextView soundCurrent = ViewBindings.findChildViewById(rootView, id);
      if (soundCurrent == null) {
        break missingId;
      }

      id = R.id.system_note;
      TextView systemNote = ViewBindings.findChildViewById(rootView, id);
      if (systemNote == null) {
        break missingId;
      }

      id = R.id.vibrate_switch;
      SwitchMaterial vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView; any other root type throws
      // ClassCastException here, even when all fourteen children are present.
      return new DialogChannelSettingsBinding((ScrollView) rootView, alarmModeNote,
          alarmModeSwitch, chooseSoundButton, manageHeartbeatsButton, openSystemButton,
          priorityDefault, priorityGroup, priorityHigh, priorityLow, priorityMin, priorityUnset,
          soundCurrent, systemNote, vibrateSwitch);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the message names the
    // view, for example id/system_note, rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
