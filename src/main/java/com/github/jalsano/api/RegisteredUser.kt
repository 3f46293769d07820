/*
 * Registered user parsed by Gson; email defaults to empty and verified to false.
 */
package com.github.jalsano.api

import com.google.gson.annotations.SerializedName

data class RegisteredUser(
        @SerializedName("email") val email: String = "",
        @SerializedName("verified") val verified: Boolean = false
)
