package com.github.jalsano.messages

import org.json.JSONObject

/**
 * Helpers for the ask form input types: parsing fields off a payload, validating
 * the inputs, and serializing the submitted values into the answer JSON.
 */
object AskForm {
    /**
     * The form fields off a payload's `fields` array. Entries without a valid `name`
     * are dropped, as are malformed option entries.
     */
    fun parseFields(raw: List<*>?): List<AskFormField> {
        val list = raw ?: return emptyList()
        return list.mapNotNull { item ->
            val map = item as? Map<*, *> ?: return@mapNotNull null
            // A field needs a non-blank name because the answer is keyed by it.
            val name = (map["name"] as? String)?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            AskFormField(
                name = name,
                label = (map["label"] as? String)?.takeIf { it.isNotBlank() } ?: name,
                type = (map["type"] as? String)?.takeIf { it.isNotBlank() } ?: AskFormField.TYPE_TEXT,
                options = (map["options"] as? List<*>)?.mapNotNull { option ->
                    val optionMap = option as? Map<*, *> ?: return@mapNotNull null
                    // An option without a String id is dropped, and its label falls back to the
                    // id.
                    val id = optionMap["id"] as? String ?: return@mapNotNull null
                    AskOption(
                        id = id,
                        label = optionMap["label"] as? String ?: id,
                        isDefault = optionMap["default"] == true,
                    )
                } ?: emptyList(),
                required = map["required"] == true,
                placeholder = (map["placeholder"] as? String)?.takeIf { it.isNotBlank() },
            )
        }
    }

    /** Blank/null carries no value — an absent optional field. */
    private fun isBlank(value: Any?): Boolean = value == null || (value is String && value.isBlank())

    /**
     * Errors for a form submission: a required field left blank, or a number-typed
     * value that parses as no finite number. `values` holds raw entries keyed by field name;
     * only invalid fields appear in the returned map.
     */
    fun validate(fields: List<AskFormField>, values: Map<String, Any?>): Map<String, AskFormError> {
        val errors = mutableMapOf<String, AskFormError>()
        for (field in fields) {
            val value = values[field.name]
            // A blank value skips the type check, so an empty optional number field is not an
            // error.
            if (isBlank(value)) {
                if (field.required) errors[field.name] = AskFormError.REQUIRED
                continue
            }
            // Only String values are checked, and surrounding spaces are ignored, so " 12 "
            // passes. Values of other types pass unchecked.
            if (field.type == AskFormField.TYPE_NUMBER && value is String && value.trim().toDoubleOrNull()?.isFinite() != true) {
                errors[field.name] = AskFormError.NOT_A_NUMBER
            }
        }
        return errors
    }

    /**
     * JSON object string to send as the reply. Keys are the field `name`s, not labels.
     * Blank values are omitted; number fields are sent as numbers, bool fields as booleans.
     */
    fun buildAnswerJson(fields: List<AskFormField>, values: Map<String, Any?>): String {
        val answer = JSONObject()
        for (field in fields) {
            val value = values[field.name]
            // Blank fields leave their key out of the answer entirely rather than sending null or
            // "".
            if (isBlank(value)) continue
            when (field.type) {
                AskFormField.TYPE_NUMBER -> {
                    val text = (value as? String)?.trim() ?: value.toString()
                    text.toLongOrNull()?.let { answer.put(field.name, it) } ?: answer.put(field.name, text.toDouble())
                }
                // Only the Boolean true or the exact string "true" gives true. "TRUE", "yes" or
                // anything else gives false.
                AskFormField.TYPE_BOOL ->
                    answer.put(field.name, value == true || value == "true")
                // Every other type is forwarded as its string form.
                else -> answer.put(field.name, value.toString())
            }
        }
        return answer.toString()
    }
}
