package com.github.jalsano.client

import retrofit2.Retrofit

/** One server connection: a Retrofit instance whose services share the base URL and the auth. */
class ApiClient(private val retrofit: Retrofit) {
    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
