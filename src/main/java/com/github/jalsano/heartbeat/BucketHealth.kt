/*
 * Three bucket health levels, declared in the order OK, WARN, ERR.
 */
package com.github.jalsano.heartbeat

enum class BucketHealth { OK, WARN, ERR }
