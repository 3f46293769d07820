/*
 * Request body for a password reset, sent as JSON with one email field.
 */
package com.github.jalsano.api

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(@SerializedName("email") val email: String)
