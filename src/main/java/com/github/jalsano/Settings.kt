/*
 * Keeps the server URL, client token, user name, update-check bookkeeping and per-application
 * notification choices in one private SharedPreferences file. Each property reads the preferences
 * on every access and writes through apply(), so nothing is cached in the object and separate
 * instances see the same values. Per-application choices share that file under keys that appKey
 * builds from the application id.
 */
package com.github.jalsano

import android.content.Context
import android.content.SharedPreferences

/** The app's stored state: server, session and the per-application notification settings. */
class Settings(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * Never null: a missing URL reads as the empty string.
     */
    var url: String
        get() = prefs.getString(KEY_URL, "") ?: ""
        set(value) = prefs.edit().putString(KEY_URL, value).apply()

    /**
     * Setting null removes the stored key, so the getter returns null again.
     */
    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    var user: String?
        get() = prefs.getString(KEY_USER, null)
        set(value) = prefs.edit().putString(KEY_USER, value).apply()

    /**
     * Reads 0 until the first update check is recorded.
     */
    var lastUpdateCheckAt: Long
        get() = prefs.getLong(KEY_LAST_UPDATE_CHECK, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_UPDATE_CHECK, value).apply()

    var lastNotifiedUpdateVersion: Int
        get() = prefs.getInt(KEY_LAST_NOTIFIED_UPDATE, 0)
        set(value) = prefs.edit().putInt(KEY_LAST_NOTIFIED_UPDATE, value).apply()

    var batteryOptimizationPromptShown: Boolean
        get() = prefs.getBoolean(KEY_BATTERY_PROMPT, false)
        set(value) = prefs.edit().putBoolean(KEY_BATTERY_PROMPT, value).apply()

    /**
     * False both for a missing token and for an empty one.
     */
    fun tokenExists(): Boolean = !token.isNullOrEmpty()

    /** null follows the system default sound, "" is silent, anything else a ringtone URI. */
    fun getNotificationSound(appId: Long): String? = prefs.getString(appKey(appId, "sound"), null)

    fun setNotificationSound(appId: Long, sound: String?) =
        prefs.edit().putString(appKey(appId, "sound"), sound).apply()

    fun isAlarmModeEnabled(appId: Long): Boolean = prefs.getBoolean(appKey(appId, "alarm"), false)

    fun setAlarmModeEnabled(appId: Long, enabled: Boolean) =
        prefs.edit().putBoolean(appKey(appId, "alarm"), enabled).apply()

    /**
     * Vibration is on unless it has been turned off, while alarm mode starts off and the sound
     * starts unset.
     */
    fun isVibrationEnabled(appId: Long): Boolean = prefs.getBoolean(appKey(appId, "vibrate"), true)

    fun setVibrationEnabled(appId: Long, enabled: Boolean) =
        prefs.edit().putBoolean(appKey(appId, "vibrate"), enabled).apply()

    /** -2..1 as NotificationCompat priorities; [Int.MIN_VALUE] when the message's own one applies. */
    fun getPriorityOverride(appId: Long): Int = prefs.getInt(appKey(appId, "priority"), Int.MIN_VALUE)

    /**
     * Storing Int.MIN_VALUE hands the application back to its messages' own priority.
     */
    fun setPriorityOverride(appId: Long, priority: Int) =
        prefs.edit().putInt(appKey(appId, "priority"), priority).apply()

    /**
     * For appId 7 and name "sound" this gives "app_7_sound".
     */
    private fun appKey(appId: Long, name: String) = "app_${appId}_$name"

    private companion object {
        /**
         * A different file from the packageName + "_preferences" one that NotificationSupport
         * reads for the channel setting.
         */
        const val FILE = "jalsano"
        const val KEY_URL = "url"
        const val KEY_TOKEN = "token"
        const val KEY_USER = "user"
        const val KEY_LAST_UPDATE_CHECK = "last_update_check_at"
        const val KEY_LAST_NOTIFIED_UPDATE = "last_notified_update_version"
        const val KEY_BATTERY_PROMPT = "battery_optimization_prompt_shown"
    }
}
