package com.github.jalsano.messages

/**
 * One effective field of a form message — the common [name] plus whichever
 * control the type needs, flattened into a single struct.
 */
data class AskFormField(
    /** Machine identifier the answer is keyed by. */
    val name: String,
    /** Human-readable label. */
    val label: String,
    /** Control kind: one of [TYPE_SELECT], [TYPE_NUMBER], [TYPE_BOOL], [TYPE_TEXT]. */
    val type: String,
    /** Options of the field; empty when none are given. */
    val options: List<AskOption> = emptyList(),
    /** Whether the field must be filled before submit. */
    val required: Boolean = false,
    /** Optional placeholder hint. */
    val placeholder: String? = null,
) {
    /**
     * Types are matched as these exact lowercase strings. Any other string, like an absent type,
     * is serialized as text by buildAnswerJson.
     */
    companion object {
        const val TYPE_SELECT = "select"
        const val TYPE_NUMBER = "number"
        const val TYPE_BOOL = "bool"
        const val TYPE_TEXT = "text"
    }
}
