package com.github.jalsano.heartbeat

import com.github.jalsano.R

/** Health of a bucket: no failures → ok, failures alongside some successes → warn,
 *  only failures → err. */
fun bucketHealth(bucket: MonitorCheckBucket): BucketHealth = when {
  // Checked first, so a bucket with no checks at all (both counts zero) reads as OK.
  bucket.failCount == 0L -> BucketHealth.OK
  // Reached only with failCount nonzero, so any success makes it WARN.
  bucket.successCount > 0L -> BucketHealth.WARN
  else -> BucketHealth.ERR
}

fun bucketHealthColor(health: BucketHealth): Int = when (health) {
  BucketHealth.OK -> R.color.hb_ok
  BucketHealth.WARN -> R.color.hb_warn
  BucketHealth.ERR -> R.color.hb_alert
}

/**
 * Overall uptime percentage across [buckets]: total `successCount` / total `checksCount` × 100.
 * Null when there are no checks at all, so a monitor without checks never reads as 100% uptime.
 */
fun overallUptimePercent(buckets: List<MonitorCheckBucket>): Double? {
  val totalChecks = buckets.sumOf { it.checksCount }
  if (totalChecks <= 0L) return null
  val totalSuccess = buckets.sumOf { it.successCount }
  // For example, 990 successes of 1000 checks gives 99.0, which uptimeColor maps to ok.
  return totalSuccess.toDouble() / totalChecks.toDouble() * 100.0
}

/**
 * Map `overallUptimePercent` to a health color: ≥99 ok, ≥95 warn, <95 alert.
 * null (no checks yet) renders via the neutral `hb_new`.
 */
fun uptimeColor(pct: Double?): Int = when {
  pct == null -> R.color.hb_new
  // Bounds are inclusive: exactly 99.0 is ok and exactly 95.0 is warn.
  pct >= 99.0 -> R.color.hb_ok
  pct >= 95.0 -> R.color.hb_warn
  else -> R.color.hb_alert
}
