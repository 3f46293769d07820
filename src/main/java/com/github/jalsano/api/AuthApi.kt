package com.github.jalsano.api

import com.github.jalsano.client.model.Client
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Account calls: sign-up and password reset need no sign-in, creating a client needs basic auth. */
interface AuthApi {
    @POST("user/register")
    fun register(@Body request: RegisterRequest): Call<RegisteredUser>

    @POST("user/reset-password")
    fun requestPasswordReset(@Body request: ResetPasswordRequest): Call<Void>

    @POST("client")
    fun createClient(@Body client: Client): Call<Client>
}
