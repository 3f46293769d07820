/*
 * Response body of getMessages; messages is empty when the field is missing.
 */
package com.github.jalsano.client.model

import com.google.gson.annotations.SerializedName

data class PagedMessages(@SerializedName("messages") val messages: List<Message> = emptyList())
