/*
 * Heartbeat read from JSON with Gson, each one tied to an application through appid.
 */
package com.github.jalsano.heartbeat

import com.google.gson.annotations.SerializedName

/**
 * Defaults fill absent fields: status "pending", lastPing null, numbers zero.
 */
data class Heartbeat(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("appid") val appid: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("status") val status: String = "pending",
    @SerializedName("lastPing") val lastPing: String? = null,
    @SerializedName("intervalSec") val intervalSec: Long = 0,
    @SerializedName("graceSec") val graceSec: Long = 0
)
