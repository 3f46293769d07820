package com.github.jalsano.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.tinylog.kotlin.Logger

/**
 * App-exemption from battery optimization (Doze).
 *
 * Asks at most once, and only if still needed, via a dialog with a direct prompt.
 */
object BatteryOptimization {
    /** Whether the app is already exempt from battery optimization. */
    fun isIgnoring(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * Show the explainer at most once, and only if still not exempt. The shown flag is set
     * before the dialog appears, whatever the user chooses.
     */
    fun maybePrompt(activity: Activity) {
        val settings = Settings(activity)
        if (settings.batteryOptimizationPromptShown) return
        // An app already exempt leaves the flag unset, so if the exemption is later revoked, one
        // prompt can still appear.
        if (isIgnoring(activity)) return

        // The flag is written before show() so the prompt is not repeated even if the activity
        // goes away before the user picks a button.
        settings.batteryOptimizationPromptShown = true

        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.battery_optimization_title)
            .setMessage(R.string.battery_optimization_message)
            .setPositiveButton(R.string.battery_optimization_grant) { _, _ ->
                requestExemption(activity)
            }
            .setNegativeButton(R.string.battery_optimization_later, null)
            .show()
    }

    private fun requestExemption(activity: Activity) {
        // Direct system dialog; falls back to the settings list if it can't be opened.
        val direct = Intent(
            android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:${activity.packageName}"),
        )
        // startActivity throws when no activity handles the intent; runCatching turns that into
        // the fallback instead of a crash.
        runCatching { activity.startActivity(direct) }
            .onFailure { error ->
                Logger.warn(error) { "Direct battery-optimization prompt unavailable, opening settings list" }
                // A second failure is only logged, so the user sees nothing and the caller never
                // gets an exception.
                runCatching {
                    activity.startActivity(Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                }.onFailure { fatal ->
                    Logger.warn(fatal) { "Battery-optimization settings unavailable" }
                }
            }
    }
}
