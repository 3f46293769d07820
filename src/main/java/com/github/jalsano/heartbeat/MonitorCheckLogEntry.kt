package com.github.jalsano.heartbeat

import com.google.gson.annotations.SerializedName

/** One raw ping row from `GET /monitor-history/{kind}/{id}/log`. */
data class MonitorCheckLogEntry(
  @SerializedName("ts") val ts: String? = null,
  @SerializedName("id") val id: Long = 0L,
  @SerializedName("success") val success: Boolean = false,
  @SerializedName("durationMs") val durationMs: Long? = null,
  @SerializedName("statusCode") val statusCode: Int? = null,
  @SerializedName("error") val error: String? = null,
  @SerializedName("metadata") val metadata: String? = null,
)
