/*
 * Retrofit endpoint that fetches the heartbeat list from the "heartbeat" path.
 */
package com.github.jalsano.heartbeat

import retrofit2.Call
import retrofit2.http.GET

interface HeartbeatApi {
    @GET("heartbeat")
    fun getHeartbeats(): Call<List<Heartbeat>>
}
