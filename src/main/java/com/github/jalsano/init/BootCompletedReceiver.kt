package com.github.jalsano.init

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.github.jalsano.Settings
import com.github.jalsano.service.WebSocketService
import org.tinylog.kotlin.Logger

/**
 * Starts the push service after device boot, quick boot or an app update, if a token is stored.
 *
 * Handles [Intent.ACTION_BOOT_COMPLETED], [Intent.ACTION_MY_PACKAGE_REPLACED] and the
 * standard and HTC quick-boot actions.
 */
class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action reaching this receiver returns without reading settings or starting
        // anything.
        if (intent.action !in HANDLED_ACTIONS) {
            return
        }

        val settings = Settings(context)

        if (settings.tokenExists()) {
            Logger.info("Boot (${intent.action}): starting push service")
            WebSocketService.start(context)
        } else {
            Logger.info("Boot (${intent.action}): no token stored, push service not started")
        }
    }

    private companion object {
        /**
         * The quick-boot actions are plain strings because the SDK's Intent class has no constants
         * for them.
         */
        val HANDLED_ACTIONS = setOf(
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            "android.intent.action.QUICKBOOT_POWERON",
            "com.htc.intent.action.QUICKBOOT_POWERON",
        )
    }
}
