package com.github.jalsano.heartbeat

/** A period of the detail screen and the bucket size the server rolls it up in. */
enum class HistoryPeriod(val bucket: String) {
    DAY("1h"),
    WEEK("6h"),
    MONTH("1d"),
}
