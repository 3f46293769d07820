/*
 * Retrofit endpoint returning online client tokens as a plain string list.
 */
package com.github.jalsano.api

import retrofit2.Call
import retrofit2.http.GET

interface OnlineClientApi {
    @GET("client/online")
    fun getOnlineTokens(): Call<List<String>>
}
