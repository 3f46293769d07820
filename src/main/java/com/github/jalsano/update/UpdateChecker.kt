/*
 * Runs a rate-limited background check for a newer APK and posts a notification for it. maybeCheck
 * reads and stamps the last-check time in Settings, then starts a thread that runs checkNow.
 * checkNow fetches and parses the manifest, decides with shouldNotify, records the notified
 * version in Settings and builds the notification. The two Settings values are the only state kept
 * between calls.
 */
package com.github.jalsano.update

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.github.jalsano.BuildConfig
import com.github.jalsano.NotificationSupport
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.Utils
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.tinylog.kotlin.Logger

// Checks the update manifest in the background. When a newer APK exists, posts a notification
// that opens the APK URL in the browser.
object UpdateChecker {

    private const val MANIFEST_URL = "https://jalsano.example/download/version.json"
    /**
     * Six hours, which is 21,600,000 ms.
     */
    private val CHECK_INTERVAL_MS = TimeUnit.HOURS.toMillis(6)
    /**
     * Used as both the connect timeout and the read timeout.
     */
    private const val TIMEOUT_MS = 10_000

    @Keep
    data class Manifest(
        val versionCode: Int = 0,
        val versionName: String? = null,
        val url: String? = null,
    )

    /** Debounced entry point, safe to call on every launch. */
    fun maybeCheck(context: Context) {
        val settings = Settings(context)
        val sinceLast = System.currentTimeMillis() - settings.lastUpdateCheckAt
        /**
         * A check 2 h ago gives 7,200,000, which is in range, so this returns. A negative gap from
         * a clock set back falls outside the range, so the check runs and resets the stamp.
         */
        if (sinceLast in 0 until CHECK_INTERVAL_MS) return
        /**
         * Stamped before the network call, so a failed fetch still waits a full interval before
         * the next attempt.
         */
        settings.lastUpdateCheckAt = System.currentTimeMillis()
        /**
         * The thread holds the application context rather than a possibly short-lived Activity.
         */
        val appContext = context.applicationContext
        Thread({
            // Network, HTTP and parse exceptions end here as a log line rather than an uncaught
            // thread exception.
            runCatching { checkNow(appContext) }.onFailure {
                Logger.warn(it) { "Update check failed" }
            }
        }, "UpdateChecker").start()
    }

    private fun checkNow(context: Context) {
        // A non-200 status gives null and stops quietly.
        val manifest = fetchManifest(MANIFEST_URL) ?: return
        val settings = Settings(context)
        // With installed 41, manifest 42 and last notified 0 this notifies. Once 42 is stored,
        // later checks return here until a higher code appears.
        if (!shouldNotify(BuildConfig.VERSION_CODE, manifest.versionCode, settings.lastNotifiedUpdateVersion)) {
            Logger.info("Update check: current=${BuildConfig.VERSION_CODE} latest=${manifest.versionCode} — up to date")
            return
        }
        Logger.info("Update available: ${manifest.versionCode} (${manifest.versionName})")
        // Saved before posting, so each version is announced at most once, even if building the
        // notification throws.
        settings.lastNotifiedUpdateVersion = manifest.versionCode
        notifyUpdate(context, manifest)
    }

    private fun fetchManifest(url: String): Manifest? {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = TIMEOUT_MS
        conn.readTimeout = TIMEOUT_MS
        conn.requestMethod = "GET"
        return try {
            // Reading responseCode is what sends the request.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                Logger.warn("Update manifest HTTP ${conn.responseCode}")
                return null
            }
            val body = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            Utils.JSON.fromJson(body, Manifest::class.java)
        } finally {
            // Runs on every exit, including the early null return and any exception.
            conn.disconnect()
        }
    }

    private fun notifyUpdate(context: Context, manifest: Manifest) {
        // A missing url falls back to jalsano.apk beside the manifest.
        val apkUrl = manifest.url ?: defaultApkUrl()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its URL
        // on each new update.
        val pending = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // With versionName null and versionCode 42, the text shows "42".
        val versionLabel = manifest.versionName ?: manifest.versionCode.toString()
        val text = context.getString(R.string.update_available_text, versionLabel)
        val notification = NotificationCompat.Builder(context, NotificationSupport.CHANNEL_UPDATES)
            .setSmallIcon(R.drawable.ic_jalsano)
            .setContentTitle(context.getString(R.string.update_available_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id means a newer update notification replaces the earlier one instead of
        // stacking.
        notificationManager.notify(3, notification)
    }

    /** Default APK location next to version.json. */
    private fun defaultApkUrl(): String =
        MANIFEST_URL.substringBeforeLast('/') + "/jalsano.apk"

    /**
     * Both bounds must be beaten. For (41, 42, 42) the result is false, and for (41, 43, 42) it is
     * true.
     */
    internal fun shouldNotify(currentCode: Int, availableCode: Int, lastNotifiedCode: Int): Boolean =
        availableCode > currentCode && availableCode > lastNotifiedCode
}
