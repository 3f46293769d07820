package com.github.jalsano.messages

/** A structured question carried in a message's `jalsano::ask` extra. */
data class Ask(
    val askQuestionId: Long?,
    val askType: String,
    val status: String,
    val options: List<AskOption>,
    val answer: String?,
    val allowMulti: Boolean,
    val jsonFormat: Boolean,
    val expiresAt: Long?,
    val fields: List<AskFormField>,
    val parentQuestionId: Long?,
)
