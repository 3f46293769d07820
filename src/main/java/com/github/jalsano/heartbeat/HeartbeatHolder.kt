package com.github.jalsano.heartbeat

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.github.jalsano.api.Callback
import com.github.jalsano.client.ApiClient
import org.tinylog.kotlin.Logger

/**
 * Holds the heartbeat list and fetches it with debounce + a single in-flight guard, so a burst of
 * trigger events never stacks N parallel GETs. Each fetch returns the whole list, so [get]
 * always returns the full set to re-render from.
 */
class HeartbeatHolder(
    private val activity: Activity,
    private val client: ApiClient,
) {

    /** Called whenever the list changes so a screen can re-render the list / status strip. */
    private var onUpdate: Runnable? = null

    private var state: List<Heartbeat> = emptyList()

    fun onUpdate(r: Runnable?) {
        onUpdate = r
    }

    fun get(): List<Heartbeat> = state

    private var pending: Runnable? = null
    private val main = Handler(Looper.getMainLooper())
    private var inFlight = false
    private var pendingAgain = false
    private var lastFetchElapsed = 0L
    private var loaded = false

    /** True once at least one fetch has succeeded — so a caller can tell first-load apart from a later refresh. */
    fun wasLoaded(): Boolean = loaded

    /** Coalesce a burst of trigger events into one fetch, at most one per [MIN_INTERVAL_MS]. */
    fun requestDebounced() {
        // Drops the previously scheduled fetch, so only the latest request in a burst runs.
        pending?.let { main.removeCallbacks(it) }
        // Wait for the rest of the interval since the last fetch started. For example, a fetch
        // 1500 ms ago gives a 2500 ms delay. With no fetch yet, or one over 4000 ms ago, the value
        // goes negative and is clamped to 0.
        val delay = (MIN_INTERVAL_MS - (SystemClock.elapsedRealtime() - lastFetchElapsed))
            .coerceIn(0, MIN_INTERVAL_MS)
        pending = Runnable { request() }.also { main.postDelayed(it, delay) }
    }

    /**
     * Single GET (in-flight guarded). On success replace [get] and notify; on failure keep the
     * CURRENT value (last-known status still shows). [inFlight] clears in both paths so polling
     * can never wedge.
     */
    fun request() {
        // A request made mid-flight is not lost. It is replayed once through requestDebounced
        // after this one finishes.
        if (inFlight) { pendingAgain = true; return }
        inFlight = true
        // Stamped when the fetch starts, so the interval is measured start-to-start.
        lastFetchElapsed = SystemClock.elapsedRealtime()

        client.createService(HeartbeatApi::class.java)
            .getHeartbeats()
            .enqueue(Callback.callInUI(activity,
                Callback.SuccessBody<List<Heartbeat>> { value ->
                    inFlight = false
                    state = value!!
                    loaded = true
                    onUpdate?.run()
                    // Runs after inFlight is cleared, so the follow-up fetch is not swallowed as
                    // another overlap.
                    refetchIfPending()
                },
                { e ->
                    inFlight = false
                    Logger.warn("heartbeat fetch failed; keeping last-known status")
                    refetchIfPending()
                },
            ))
    }

    private fun refetchIfPending() {
        if (pendingAgain) { pendingAgain = false; requestDebounced() }
    }

    /**
     * Does not stop a fetch already in flight. Its callback still updates state and notifies, but
     * schedules no follow-up.
     */
    fun cancel() {
        pending?.let { main.removeCallbacks(it) }
        pending = null
        pendingAgain = false
    }

    companion object {
        private const val MIN_INTERVAL_MS = 4_000L
    }
}
