/*
 * Five severity levels, declared in order from NONE to ALERT.
 */
package com.github.jalsano.heartbeat

enum class Severity { NONE, PAUSED, OK, NEW, ALERT }
