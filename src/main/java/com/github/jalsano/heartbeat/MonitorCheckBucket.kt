package com.github.jalsano.heartbeat

import com.google.gson.annotations.SerializedName

/**
 * One aggregate bucket of the monitor check history rollup; a field that doesn't apply
 * simply stays null/0.
 */
data class MonitorCheckBucket(
    @SerializedName("bucket") val bucket: String = "1m",
    @SerializedName("bucketTs") val bucketTs: String? = null,
    @SerializedName("checksCount") val checksCount: Long = 0,
    @SerializedName("successCount") val successCount: Long = 0,
    @SerializedName("failCount") val failCount: Long = 0,
    @SerializedName("sumDurationMs") val sumDurationMs: Double = 0.0,
    @SerializedName("minDurationMs") val minDurationMs: Double = 0.0,
    @SerializedName("maxDurationMs") val maxDurationMs: Double = 0.0,
    /** Status of the last check in the bucket, if any. */
    @SerializedName("lastStatus") val lastStatus: String? = null,
)
