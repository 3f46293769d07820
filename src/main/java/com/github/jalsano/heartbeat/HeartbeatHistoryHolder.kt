package com.github.jalsano.heartbeat

import android.app.Activity
import com.github.jalsano.api.Callback
import com.github.jalsano.client.ApiClient

/**
 * Lazy loader for the detail screen's Rollups (buckets) and Check log: only fetch what's
 * actually being viewed.
 *
 * Every read goes through the shared [ApiClient] -> [Callback.callInUI] path, never a
 * hand-rolled enqueue, so results are delivered on the UI thread.
 */
class HeartbeatHistoryHolder(
    private val activity: Activity,
    private val client: ApiClient,
    private val heartbeatId: Long,
) {

    /**
     * Each sub-view moves LOADING -> LOADED or ERROR, and goes back to LOADING on every reload.
     */
    enum class State { LOADING, LOADED, ERROR }

    /** Called whenever a tracked state transitions, so a renderer can refresh whichever view(s) it owns. */
    private var onUpdate: Runnable? = null

    // Each sub-view has its own state, so one failing sub-view shows an error of its own.
    var bucketsState: State = State.LOADING
        private set
    var buckets: List<MonitorCheckBucket> = emptyList()
        private set

    var logState: State = State.LOADING
        private set
    var log: List<MonitorCheckLogEntry> = emptyList()
        private set

    /**
     * Tracks the latest requested period. Late responses are checked against it.
     */
    private var currentBucket: String = HistoryPeriod.DAY.bucket

    fun onUpdate(r: Runnable?) {
        onUpdate = r
    }

    /**
     * (Re)load the Rollups sparkline/summary for [bucket]. Ignores a response for a period the
     * user has already switched away from.
     */
    fun loadBuckets(bucket: String) {
        // Set before the request goes out, so any response still pending for an earlier period
        // compares unequal and is dropped.
        currentBucket = bucket
        bucketsState = State.LOADING
        onUpdate?.run()

        client.createService(MonitorHistoryApi::class.java)
            .buckets(KIND, heartbeatId, bucket)
            .enqueue(Callback.callInUI(activity,
                Callback.SuccessBody<List<MonitorCheckBucket>> { rows ->
                    if (bucket != currentBucket) return@SuccessBody
                    // A null body throws here; it is not treated as an empty list.
                    buckets = rows!!
                    bucketsState = State.LOADED
                    onUpdate?.run()
                },
                { e ->
                    if (bucket != currentBucket) return@callInUI
                    // A failure only counts if it is for the period on screen. The previous rows
                    // in buckets are kept.
                    bucketsState = State.ERROR
                    onUpdate?.run()
                },
            ))
    }

    /**
     * Fetch the most recent checks for this heartbeat (at most [LOG_LIMIT] rows).
     */
    fun loadLog() {
        // There is no period guard here. If loads overlap, whichever response arrives last sets
        // the log.
        logState = State.LOADING
        onUpdate?.run()

        client.createService(MonitorHistoryApi::class.java)
            .log(KIND, heartbeatId, LOG_LIMIT)
            .enqueue(Callback.callInUI(activity,
                Callback.SuccessBody<List<MonitorCheckLogEntry>> { rows ->
                    log = rows!!
                    logState = State.LOADED
                    onUpdate?.run()
                },
                { e ->
                    logState = State.ERROR
                    onUpdate?.run()
                },
            ))
    }

    companion object {
        private const val KIND = "heartbeat"
        private const val LOG_LIMIT = 50
    }
}
