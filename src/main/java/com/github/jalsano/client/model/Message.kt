/*
 * Gson model of one message; appid matches an Application's id, priority is 0 when absent, and
 * extras keeps arbitrary JSON values by key.
 */
package com.github.jalsano.client.model

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("appid") val appid: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("extras") val extras: Map<String, Any>? = null,
)
