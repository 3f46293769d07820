/*
 * Unit tests of the heartbeat rules: rolling counts and severities up the application tree,
 * surviving parent cycles, severity per heartbeat, the grace window after a missed interval, and
 * bucket health and uptime.
 */
package com.github.jalsano.heartbeat

import com.github.jalsano.R
import com.github.jalsano.client.model.Application
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HeartbeatRulesTest {
    private fun beat(id: Long, app: Long, status: String, name: String = "b$id", ping: String? = "2026-01-01T00:00:00Z") =
        Heartbeat(id = id, appid = app, name = name, status = status, lastPing = ping)

    /**
     * The tree is root 1, child 2 and grandchild 3, with 4 standing alone.
     */
    private val apps = listOf(
        Application(id = 1, name = "root"),
        Application(id = 2, name = "child", parentId = 1),
        Application(id = 3, name = "grandchild", parentId = 2),
        Application(id = 4, name = "other"),
    )

    @Test
    fun aggregateRollsTheWorstSeverityAndAlertingCountsUpTheTree() {
        // Beat 6 belongs to app 99, which is not in the list, so it is left out and the result has
        // only 4 entries. Beat 5 has never pinged.
        val beats = listOf(
            beat(1, 1, "ok"), beat(2, 2, "alerting", "db"), beat(3, 3, "alerting", "disk"),
            beat(4, 3, "paused"), beat(5, 4, "ok", ping = null), beat(6, 99, "alerting"),
        )
        val status = HeartbeatAggregator.aggregate(apps, beats)
        // The root counts beats 1 to 4 from apps 1 to 3 (total 4) and the two alerting ones below
        // it (alerting 2, none of its own). It names only its direct child with alerts.
        assertEquals(Severity.ALERT, status[1]!!.severity)
        assertEquals(2, status[1]!!.alerting)
        assertEquals(0, status[1]!!.alertingSelf)
        assertEquals(4, status[1]!!.total)
        assertEquals(listOf("child"), status[1]!!.alertingNames)
        // App 2 names its own alerting heartbeat "db", then its alerting child app "grandchild",
        // not that app's heartbeat "disk".
        assertEquals(listOf("db", "grandchild"), status[2]!!.alertingNames)
        assertEquals(1, status[2]!!.alertingSelf)
        assertEquals(1, status[2]!!.alertingBelow)
        assertEquals(Severity.NEW, status[4]!!.severity)
        assertEquals(4, status.size)
    }

    @Test
    fun aggregateAndSubtreeSurviveACycle() {
        // Apps 1 and 2 are each other's parent; aggregation still ends and counts each heartbeat
        // once, giving a total of 2.
        val cyclic = listOf(Application(id = 1, name = "a", parentId = 2), Application(id = 2, name = "b", parentId = 1))
        val beats = listOf(beat(1, 1, "alerting"), beat(2, 2, "ok"))
        val status = HeartbeatAggregator.aggregate(cyclic, beats)[1]!!
        assertEquals(Severity.ALERT, status.severity)
        assertEquals(2, status.total)
        assertEquals(setOf(1L, 2L), HeartbeatAggregator.subtreeHeartbeats(1, cyclic, beats).map { it.id }.toSet())
        // The subtree of app 2 holds app 3's heartbeat but not the one on its parent, app 1.
        assertEquals(listOf(3L), HeartbeatAggregator.subtreeHeartbeats(2, apps, listOf(beat(3, 3, "ok"), beat(1, 1, "ok"))).map { it.id })
    }

    @Test
    fun severityAndGraceWindow() {
        // With no ping, paused stays PAUSED, alerting stays ALERT and ok becomes NEW; an unknown
        // status counts as ALERT.
        assertEquals(Severity.PAUSED, HeartbeatStatus.severityOf(beat(1, 1, "paused", ping = null)))
        assertEquals(Severity.ALERT, HeartbeatStatus.severityOf(beat(1, 1, "alerting", ping = null)))
        assertEquals(Severity.NEW, HeartbeatStatus.severityOf(beat(1, 1, "ok", ping = null)))
        assertEquals(Severity.ALERT, HeartbeatStatus.severityOf(beat(1, 1, "weird")))
        // With a 60 s interval and 30 s grace, the window runs from just after last + 60 s up to
        // last + 90 s inclusive.
        val hb = Heartbeat(status = "ok", lastPing = "2026-01-01T00:00:00Z", intervalSec = 60, graceSec = 30)
        val last = Instant.parse("2026-01-01T00:00:00Z").toEpochMilli()
        assertFalse(HeartbeatStatus.isInGraceWindow(hb, last + 60_000))
        assertTrue(HeartbeatStatus.isInGraceWindow(hb, last + 60_001))
        assertTrue(HeartbeatStatus.isInGraceWindow(hb, last + 90_000))
        assertFalse(HeartbeatStatus.isInGraceWindow(hb, last + 90_001))
        // A last ping that cannot be parsed is never in the window.
        assertFalse(HeartbeatStatus.isInGraceWindow(hb.copy(lastPing = "yesterday"), last + 70_000))
    }

    @Test
    fun bucketHealthAndUptime() {
        // An empty bucket is OK, a mix of success and failure is WARN, and failures only are ERR.
        assertEquals(BucketHealth.OK, bucketHealth(MonitorCheckBucket()))
        assertEquals(BucketHealth.WARN, bucketHealth(MonitorCheckBucket(successCount = 1, failCount = 1)))
        assertEquals(BucketHealth.ERR, bucketHealth(MonitorCheckBucket(failCount = 2)))
        // With no checks the uptime is null; the two buckets below give (2 + 1) / (2 + 2) = 75%.
        assertNull(overallUptimePercent(listOf(MonitorCheckBucket())))
        assertEquals(75.0, overallUptimePercent(listOf(
            MonitorCheckBucket(checksCount = 2, successCount = 2), MonitorCheckBucket(checksCount = 2, successCount = 1),
        ))!!, 0.0)
        // No uptime gives the new color; 99% is ok, 95% warn and 94.9% alert.
        assertEquals(R.color.hb_new, uptimeColor(null))
        assertEquals(R.color.hb_ok, uptimeColor(99.0))
        assertEquals(R.color.hb_warn, uptimeColor(95.0))
        assertEquals(R.color.hb_alert, uptimeColor(94.9))
    }
}
