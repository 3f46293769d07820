package com.github.jalsano.heartbeat

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Read-only monitor-check history.
 */
interface MonitorHistoryApi {

  /**
   * Aggregated uptime buckets for a monitor. [bucket] selects the server's aggregation
   * granularity.
   */
  @GET("monitor-history/{kind}/{id}")
  fun buckets(
    @Path("kind") kind: String,
    @Path("id") id: Long,
    @Query("bucket") bucket: String,
  ): Call<List<MonitorCheckBucket>>

  /**
   * Raw ping rows, up to [limit] items.
   */
  @GET("monitor-history/{kind}/{id}/log")
  fun log(
    @Path("kind") kind: String,
    @Path("id") id: Long,
    @Query("limit") limit: Int,
  ): Call<List<MonitorCheckLogEntry>>
}
