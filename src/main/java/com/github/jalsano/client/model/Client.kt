package com.github.jalsano.client.model

import com.google.gson.annotations.SerializedName

/** A device signed in to the server; the server fills in id and token. */
data class Client(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("token") val token: String? = null,
)
