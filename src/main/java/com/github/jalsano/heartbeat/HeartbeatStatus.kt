package com.github.jalsano.heartbeat

import java.time.OffsetDateTime

/**
 * Status derivation for heartbeats, including the client-side in-grace display.
 *
 * Pure & platform-free so it's unit-testable.
 */
object HeartbeatStatus {

    /** Severity for tiles/rollups (server `status` field). */
    fun severityOf(hb: Heartbeat): Severity = when {
        hb.status == "paused" -> Severity.PAUSED
        hb.status == "alerting" -> Severity.ALERT
        // Paused and alerting win over a missing ping. Any other unknown status falls through to
        // ALERT.
        hb.lastPing == null -> Severity.NEW
        hb.status == "ok" -> Severity.OK
        else -> Severity.ALERT
    }

    /**
     * True when a heartbeat has missed its expected ping but hasn't exceeded the grace window yet.
     * Lets the list show a "Grace" state instead of a misleading "OK".
     */
    fun isInGraceWindow(hb: Heartbeat, nowMillis: Long = System.currentTimeMillis()): Boolean {
        if (hb.status == "paused" || hb.lastPing == null) return false
        // An unparseable timestamp means "not in grace" rather than an error.
        val lastMs = runCatching {
            OffsetDateTime.parse(hb.lastPing).toInstant().toEpochMilli()
        }.getOrNull() ?: return false
        val expected = lastMs + hb.intervalSec * 1000L
        // For example, with a 60 s interval and 30 s grace, it is in grace from just after 60 s
        // until 90 s past the last ping.
        return nowMillis > expected && nowMillis <= expected + hb.graceSec * 1000L
    }
}
