package com.github.jalsano.service

import android.content.Context
import com.github.jalsano.R

/**
 * Process-wide, in-memory holder for the connection status.
 */
object ConnectionState {

    /**
     * label and color hold resource ids, not text or color values.
     */
    enum class Status(val label: Int, val color: Int) {
        CONNECTING(R.string.conn_connecting, R.color.hb_warn),
        CONNECTED(R.string.conn_connected, R.color.hb_ok),
        RECONNECTING(R.string.conn_reconnecting, R.color.hb_warn),
        ERROR(R.string.conn_error, R.color.hb_alert),
        AUTH_REQUIRED(R.string.conn_auth, R.color.hb_alert),
    }

    /**
     * Volatile so every thread reads the latest status without locking.
     */
    @Volatile
    var current: Status = Status.CONNECTING
        private set

    /** Sets the current status. Returns true iff the status actually changed. */
    fun set(status: Status): Boolean {
        // Setting the same status again returns false.
        if (current == status) return false
        current = status
        return true
    }

    fun label(context: Context): String = context.getString(current.label)
}
