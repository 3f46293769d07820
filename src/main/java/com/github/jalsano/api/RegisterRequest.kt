/*
 * Registration body that Gson serialises, sending the password under the JSON key "pass".
 */
package com.github.jalsano.api

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
        @SerializedName("email") val email: String,
        @SerializedName("pass") val pass: String
        )
