/*
 * Android-independent checks for the account form fields, plus extraction of a readable message
 * from a JSON error body.
 */
package com.github.jalsano.login

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Android-free form validation and error parsing. */
object AccountForm {
    private val emailRe = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")

    const val MIN_PASSWORD_LENGTH = 6

    fun isValidEmail(email: String): Boolean = emailRe.matches(email.trim())

    /**
     * Length counts characters, so "12345" fails and "123456" passes.
     */
    fun isValidPassword(pass: String): Boolean = pass.length >= MIN_PASSWORD_LENGTH

    /** Extracts a human-readable message from a failed authorization-service response body. */
    fun serverErrorDescription(body: String): String? {
        if (body.isBlank()) return null
        // Malformed JSON makes the parser throw, and that case returns null.
        val json: JsonElement = try {
            JsonParser.parseString(body)
        } catch (e: RuntimeException) {
            return null
        }
        if (!json.isJsonObject) return null
        val obj: JsonObject = json.asJsonObject
        // Prefers errorDescription over error, and yields null for non-primitive or blank values.
        return (obj.get("errorDescription") ?: obj.get("error"))
            ?.takeIf { it.isJsonPrimitive }
            ?.asString
            ?.takeIf { it.isNotBlank() }
    }
}
