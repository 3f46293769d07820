package com.github.jalsano.api

import android.app.Activity
import retrofit2.Call
import retrofit2.Response

/** A failed call: the HTTP status (0 when no response came) and the response body text. */
class ApiException(val code: Int, val body: String, cause: Throwable? = null) :
    Exception(if (code == 0) cause?.message else "HTTP $code", cause)

/** Retrofit callbacks that deliver their outcome on the UI thread of an activity. */
object Callback {
    fun interface SuccessBody<T> {
        fun onSuccess(data: T)
    }

    fun <T> callInUI(
        activity: Activity,
        onSuccess: SuccessBody<T>,
        onError: (ApiException) -> Unit,
    ): retrofit2.Callback<T> = object : retrofit2.Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                val body = response.body() as T
                activity.runOnUiThread { onSuccess.onSuccess(body) }
            } else {
                val error = ApiException(response.code(), response.errorBody()?.string().orEmpty())
                activity.runOnUiThread { onError(error) }
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            activity.runOnUiThread { onError(ApiException(0, "", t)) }
        }
    }
}
