package com.github.jalsano.api

import com.github.jalsano.Settings
import com.github.jalsano.client.ApiClient
import com.github.jalsano.messages.HEADER_CLIENT_TOKEN
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the [ApiClient]s for the server that [Settings.url] names. */
object ClientFactory {
    /** Shared by every client, so all calls and the push stream use one connection pool. */
    val http: OkHttpClient = OkHttpClient()

    /** Signed in with the stored client token. */
    fun clientToken(settings: Settings): ApiClient =
        client(settings.url, HEADER_CLIENT_TOKEN, settings.token.orEmpty())

    /** Signed in with user name and password, as creating a client token needs. */
    fun basicAuth(url: String, user: String, pass: String): ApiClient =
        client(url, "Authorization", Credentials.basic(user, pass))

    /** Not signed in: sign-up and password reset. */
    fun authApi(settings: Settings): AuthApi =
        client(settings.url, null, null).createService(AuthApi::class.java)

    /** The server's base URL with the trailing slash that Retrofit wants. */
    fun baseUrl(url: String): String = url.trim().trimEnd('/') + "/"

    private fun client(url: String, header: String?, value: String?): ApiClient {
        val http = if (header == null) http else http.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header(header, value.orEmpty()).build())
            }
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl(url))
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return ApiClient(retrofit)
    }
}
