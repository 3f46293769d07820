package com.github.jalsano.messages

/**
 * Header name for the client token.
 */
private const val HEADER_CLIENT_TOKEN = "X-Jalsano-Key"
