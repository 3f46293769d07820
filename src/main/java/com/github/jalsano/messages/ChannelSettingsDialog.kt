/*
 * Builds a notification settings dialog for one application, fills its controls from Settings, and
 * writes the alarm mode, sound, vibration and priority back for that appId only when the save
 * button is pressed. Sound choice goes through an external ringtone picker. show installs a
 * callback in the shared pendingSoundUpdate slot, and the host activity launches the picker and
 * must forward its result to deliverRingtoneResult. The dismiss listener then clears the slot. The
 * sound is a nullable string: null means the default sound, an empty string means silent, and
 * anything else is a URI string.
 */
package com.github.jalsano.messages

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings as SystemSettings
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.IntentCompat
import com.github.jalsano.NotificationSupport
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * "频道设置" 对话框。针对**一个应用**生效，持久化到 [Settings]。
 * 提供闹钟模式、铃声、振动、重要级的设置，以及打开系统通知设置的入口。
 */
object ChannelSettingsDialog {

    /**
     * 弹出对话框。[ringtonePickerLauncher] 的结果需通过 [deliverRingtoneResult] 投递回来。
     */
    fun show(
        activity: ComponentActivity,
        settings: Settings,
        appId: Long,
        appName: String,
        ringtonePickerLauncher: ActivityResultLauncher<Intent>,
        onOpenHeartbeats: (() -> Unit)? = null,
    ) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_channel_settings, null)
        val alarmSwitch = view.findViewById<SwitchMaterial>(R.id.alarm_mode_switch)
        val soundCurrent = view.findViewById<TextView>(R.id.sound_current)
        val chooseSoundBtn = view.findViewById<MaterialButton>(R.id.choose_sound_button)
        val vibrateSwitch = view.findViewById<SwitchMaterial>(R.id.vibrate_switch)
        val priorityGroup = view.findViewById<RadioGroup>(R.id.priority_group)
        val systemNote = view.findViewById<TextView>(R.id.system_note)
        val openSystemBtn = view.findViewById<MaterialButton>(R.id.open_system_button)

        // 当前值灌入视图。
        var pendingSound: String? = settings.getNotificationSound(appId)
        // pendingSound holds the unsaved sound choice, which the picker callback and the save
        // handler share through their closures, so cancelling the dialog leaves the stored value
        // untouched.
        renderSound(soundCurrent, activity, pendingSound)
        alarmSwitch.isChecked = settings.isAlarmModeEnabled(appId)
        // Android 14+ 上若无全屏通知权限，打开开关时直接跳到系统授权页。
        alarmSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val nm = activity.getSystemService(NotificationManager::class.java)
                // The switch stays checked either way: the permission page is only opened, and a
                // failure to start it is swallowed by runCatching.
                if (nm != null && !nm.canUseFullScreenIntent()) {
                    runCatching {
                        activity.startActivity(
                            Intent(
                                SystemSettings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                                Uri.parse("package:${activity.packageName}"),
                            ),
                        )
                    }
                }
            }
        }
        vibrateSwitch.isChecked = settings.isVibrationEnabled(appId)
        // Stored overrides from -2 to 1 select their matching buttons; any other value, including
        // the Int.MIN_VALUE that saving writes for the unset choice, selects priority_unset.
        when (settings.getPriorityOverride(appId)) {
            -2 -> priorityGroup.check(R.id.priority_min)
            -1 -> priorityGroup.check(R.id.priority_low)
            0 -> priorityGroup.check(R.id.priority_default)
            1 -> priorityGroup.check(R.id.priority_high)
            else -> priorityGroup.check(R.id.priority_unset)
        }

        // 把"正在挑铃声"的状态挂给主 Activity 的结果处理器去更新。
        pendingSoundUpdate = { newValue ->
            pendingSound = newValue
            renderSound(soundCurrent, activity, newValue)
        }

        chooseSoundBtn.setOnClickListener {
            val i = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                putExtra(
                    RingtoneManager.EXTRA_RINGTONE_TITLE,
                    activity.getString(R.string.channel_settings_choose_sound),
                )
                // The picker opens with the unsaved choice preselected: null passes the system
                // default notification URI, the empty string passes null so silent is highlighted,
                // and a string that fails to parse also passes null.
                val current = pendingSound
                val existing: Uri? = when {
                    current == null -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    current == "" -> null // 静音
                    else -> runCatching { Uri.parse(current) }.getOrNull()
                }
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existing)
            }
            // The result arrives at the host activity, which must hand it to deliverRingtoneResult
            // before pendingSound and the label change.
            ringtonePickerLauncher.launch(i)
        }

        // 已为各应用单独建通道时，提供打开系统通道设置的入口。
        if (NotificationSupport.areAppChannelsRequested(activity)) {
            // These views are only made visible here; otherwise they keep the visibility the
            // layout gives them.
            systemNote.visibility = View.VISIBLE
            openSystemBtn.visibility = View.VISIBLE
            openSystemBtn.setOnClickListener {
                openSystemChannelSettings(activity, appId, appName)
            }
        }

        val dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.channel_settings_title) + " — " + appName)
            .setView(view)
            .setPositiveButton(R.string.channel_settings_save) { _, _ ->
                settings.setAlarmModeEnabled(appId, alarmSwitch.isChecked)
                // All four values are written on every save, including a null sound meaning the
                // default.
                settings.setNotificationSound(appId, pendingSound)
                settings.setVibrationEnabled(appId, vibrateSwitch.isChecked)
                // Example: with priority_unset checked, or no button checked at all
                // (checkedRadioButtonId is then -1), the else branch writes Int.MIN_VALUE, which
                // the loading code reads back as unset.
                val priority = when (priorityGroup.checkedRadioButtonId) {
                    R.id.priority_min -> -2
                    R.id.priority_low -> -1
                    R.id.priority_default -> 0
                    R.id.priority_high -> 1
                    else -> Int.MIN_VALUE
                }
                settings.setPriorityOverride(appId, priority)
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { pendingSoundUpdate = null }
            .create()

        // 仅在提供了回调时显示心跳管理入口；点击后先关闭本对话框。
        val heartbeatsBtn = view.findViewById<MaterialButton>(R.id.manage_heartbeats_button)
        if (onOpenHeartbeats != null) {
            heartbeatsBtn.visibility = View.VISIBLE
            heartbeatsBtn.setOnClickListener {
                // Dismissing first fires the dismiss listener, which clears pendingSoundUpdate
                // before the heartbeat callback runs.
                dialog.dismiss()
                onOpenHeartbeats()
            }
        }

        dialog.show()
    }

    /**
     * 主 Activity 的 RINGTONE_PICKER 结果回调转发过来：把选中的 URI 投给正在 show 着的对话框。
     * 未带回 URI（选了静音）时记为空串。
     */
    fun deliverRingtoneResult(resultCode: Int, data: Intent?) {
        // Only RESULT_OK goes on, and if no dialog has installed a callback, pendingSoundUpdate is
        // null and the result is dropped.
        if (resultCode != Activity.RESULT_OK) return
        val uri = data?.let {
            IntentCompat.getParcelableExtra(it, RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
        }
        pendingSoundUpdate?.invoke(uri?.toString() ?: "")
    }

    /**
     * A single slot marked Volatile: only the most recently shown dialog receives picker results,
     * and the slot is cleared when that dialog is dismissed.
     */
    @Volatile
    private var pendingSoundUpdate: ((String) -> Unit)? = null

    private fun renderSound(view: TextView, activity: ComponentActivity, value: String?) {
        view.text = describeSound(activity, value)
    }

    /**
     * Example: null gives the default label and "" gives the silent label. A URI whose ringtone
     * title cannot be read, because getRingtone returns null or the call throws, falls back to the
     * raw string.
     */
    private fun describeSound(activity: ComponentActivity, value: String?): String = when {
        value == null -> activity.getString(R.string.channel_settings_sound_default)
        value == "" -> activity.getString(R.string.channel_settings_sound_silent)
        else -> {
            val parsed = runCatching { Uri.parse(value) }.getOrNull()
            if (parsed == null) {
                value
            } else {
                val title = runCatching {
                    RingtoneManager.getRingtone(activity, parsed)?.getTitle(activity)
                }.getOrNull()
                title ?: value
            }
        }
    }

    private fun openSystemChannelSettings(
        activity: ComponentActivity,
        appId: Long,
        appName: String,
    ) {
        val nm = activity.getSystemService(NotificationManager::class.java)!!
        // 先确保该应用的通道已创建，再打开系统通知设置。
        NotificationSupport.createAppChannels(activity, nm, appId.toString(), appName)
        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens the notification page for
        // the whole app, not for a single channel.
        val i = Intent(SystemSettings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(SystemSettings.EXTRA_APP_PACKAGE, activity.packageName)
        }
        // If the settings page cannot be started, the exception is ignored and the dialog stays
        // open.
        try {
            activity.startActivity(i)
        } catch (e: Exception) {
        }
    }
}
