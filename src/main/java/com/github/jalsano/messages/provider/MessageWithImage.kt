/*
 * Pairs a Message with an image string that may be null.
 */
package com.github.jalsano.messages.provider

import com.github.jalsano.client.model.Message

data class MessageWithImage(
    val message: Message,
    val image: String?
)
