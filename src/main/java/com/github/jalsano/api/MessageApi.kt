/*
 * Retrofit calls for the signed-in client: the list of applications and one page of messages,
 * capped by the limit query parameter.
 */
package com.github.jalsano.api

import com.github.jalsano.client.model.Application
import com.github.jalsano.client.model.PagedMessages
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The signed-in client's applications and messages. */
interface MessageApi {
    @GET("application")
    fun getApps(): Call<List<Application>>

    @GET("message")
    fun getMessages(@Query("limit") limit: Int): Call<PagedMessages>
}
