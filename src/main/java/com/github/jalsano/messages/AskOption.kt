package com.github.jalsano.messages

/** A selectable option: stable `id` plus a human-readable `label`. */
data class AskOption(
    val id: String,
    val label: String,
    val isDefault: Boolean,
)
