package com.github.jalsano.heartbeat

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.github.jalsano.R
import java.time.OffsetDateTime
import org.tinylog.kotlin.Logger

/**
 * Formatting helpers for heartbeats: severity to color and label resources,
 * and API timestamps and durations to display text.
 */
object HeartbeatFormat {

    /**
     * Any severity other than OK, ALERT or NEW gets the paused color.
     */
    @ColorRes
    fun colorFor(severity: Severity): Int =
        when (severity) {
            Severity.OK -> R.color.hb_ok
            Severity.ALERT -> R.color.hb_alert
            Severity.NEW -> R.color.hb_new
            else -> R.color.hb_paused
        }

    /**
     * Any severity other than OK, ALERT or NEW gets the paused label.
     */
    @StringRes
    fun labelFor(severity: Severity): Int =
        when (severity) {
            Severity.OK -> R.string.heartbeat_status_ok
            Severity.ALERT -> R.string.heartbeat_status_alerting
            Severity.NEW -> R.string.heartbeat_status_new
            else -> R.string.heartbeat_status_paused
        }

    /**
     * Relative "last seen" text from an ISO-8601 instant, or null when never
     * pinged / unparseable.
     */
    fun relativeOrNull(iso: String?): CharSequence? {
        if (iso == null) return null
        return runCatching {
            // OffsetDateTime requires an offset, so a timestamp without one fails, is logged and
            // becomes null.
            OffsetDateTime.parse(iso).toInstant().toEpochMilli()
        }.fold(
            onSuccess = { instant ->
                DateUtils.getRelativeTimeSpanString(
                    instant,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                )
            },
            onFailure = {
                Logger.warn("heartbeat: unparseable timestamp '$iso'")
                null
            },
        )
    }

    /**
     * An unparseable timestamp displays the same as never pinged.
     */
    fun lastPingText(context: Context, lastPing: String?): String =
        relativeOrNull(lastPing)?.toString()
            ?: context.getString(R.string.heartbeat_never_pinged)

    /** Duration in the largest whole unit (seconds, minutes, hours or days), rounded down. */
    fun durationText(context: Context, sec: Long): String =
        when {
            // Each unit truncates, e.g. 5400 s gives 1 hour and 119 s gives 1 minute. Negative
            // values land in the seconds branch.
            sec < 60 -> context.getString(R.string.heartbeat_unit_sec, sec.toInt())
            sec < 3_600 -> context.getString(R.string.heartbeat_unit_min, (sec / 60).toInt())
            sec < 86_400 -> context.getString(R.string.heartbeat_unit_hour, (sec / 3_600).toInt())
            else -> context.getString(R.string.heartbeat_unit_day, (sec / 86_400).toInt())
        }
}
