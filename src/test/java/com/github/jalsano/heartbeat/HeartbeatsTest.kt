/*
 * Drives the heartbeat screens under Robolectric against a seeded local server. It covers an
 * application's heartbeat list with its status counts, the detail screen with uptime per period
 * and the ping log, the detail's error once the server is gone, and how HeartbeatHolder coalesces
 * fetches. Each test instance starts its own server and writes its URL and a fresh client token
 * into Settings before any activity runs, so every screen that reads Settings reaches that server.
 * Screens are read as lines through Phone.screen and waited on with Phone.waitUntil, which runs
 * the main looper until the condition holds or ten seconds pass.
 */
package com.github.jalsano.heartbeat

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.stubs.Phone
import com.github.jalsano.stubs.ServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HeartbeatsTest {
    /**
     * JUnit builds a new instance per test, so each test gets a freshly seeded server, and no test
     * sees another's added checks or shutdown.
     */
    private val server = ServerStandIn().seed().start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Written at construction so URL and token are in place before the first launch; the token is
     * one the server issued for the user "admin".
     */
    private val settings = Settings(context).apply {
        url = server.url
        token = server.addClient("admin")
    }
    private val servers = server.apps()[0]
    /**
     * first throws if the seed holds no beat with this name, which fails the test before it
     * starts.
     */
    private val shop = server.beats().first { it.name == "shop frontend" }

    /**
     * Services are destroyed before the server stops; stopServices also advances the main looper
     * by ten seconds so posted work runs out.
     */
    @After
    fun stop() {
        Phone.stopServices()
        server.shutdown()
    }

    /**
     * containsAll compares whole lines, so each expected text, such as "Total 4", must be the full
     * text of one view.
     */
    private fun Activity.shows(vararg texts: String) =
        Phone.waitUntil { Phone.screen(this).containsAll(texts.toList()) }

    /**
     * The intent carries the beat's id, its name, the status "alerting" and the parent name "Web",
     * so these labels show before any history is loaded.
     */
    private fun detail(): Activity =
        Phone.launch(HeartbeatDetailActivity.intent(context, Heartbeat(id = shop.id, name = shop.name, status = "alerting"), "Web"))

    @Test
    fun listShowsTheApplicationsSubtreeWithCountsAndOpensTheDetail() {
        // The first application's list counts its whole subtree: four beats, one in each status,
        // including beats that the second application also lists.
        val list = Phone.launch(HeartbeatsActivity.intent(context, servers.id, servers.name))
        assertTrue(list.shows("Total 4", "OK 1", "Alerting 1", "New 1", "Paused 1",
            "nightly backup", "shop frontend", "cache warmer", "old cron"))
        // Only rows currently attached to the RecyclerView are searched; a row that is not laid
        // out would make first throw.
        val rows = list.findViewById<RecyclerView>(R.id.heartbeats_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.hb_row_name).text == "shop frontend" }
            .performClick()
        // nextStartedActivity only records the intent; Phone.launch is still needed to run the
        // detail screen.
        val next = shadowOf(list).nextStartedActivity
        assertEquals(HeartbeatDetailActivity::class.java.name, next.component!!.className)
        assertTrue(Phone.launch(next).shows("shop frontend", "Alerting"))

        // The second application ("Web") lists just its own two beats, so the counts are limited
        // to the chosen node and what lies below it.
        val child = Phone.launch(HeartbeatsActivity.intent(context, server.apps()[1].id, "Web"))
        assertTrue(child.shows("Total 2", "shop frontend", "cache warmer"))
        assertFalse(Phone.screen(child).contains("nightly backup"))
    }

    @Test
    fun detailShowsUptimePerPeriodAndThePingLog() {
        val detail = detail()
        // Uptime is shown with one decimal and the period in brackets; the ping log shows the
        // failed check's reason.
        assertTrue(detail.shows("85.0% uptime (24h)", "HTTP 502"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.uptime_sparkline).visibility)
        // The 7-day window yields the same 85.0% from the seeded checks; only the label changes.
        detail.findViewById<View>(R.id.period_7d).performClick()
        assertTrue(detail.shows("85.0% uptime (7d)"))

        // One more failed check lowers the 24h figure to 81.0%; picking the period again makes the
        // screen fetch the history anew.
        server.addCheck(shop.id, false, 900, "timeout")
        detail.findViewById<View>(R.id.period_24h).performClick()
        assertTrue(detail.shows("81.0% uptime (24h)"))
    }

    @Test
    fun detailShowsTheLoadErrorWithoutServer() {
        // Shut down before the launch, so the detail's first history request already fails.
        server.shutdown()
        val detail = detail()
        assertTrue(detail.shows("Could not load the history"))
        // GONE rather than INVISIBLE: with no history the sparkline takes no room.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.uptime_sparkline).visibility)
    }

    @Test
    fun holderRunsOneFetchAtATimeAndRepeatsOneThatCameMeanwhile() {
        // A bare Activity is enough to host the holder; its client is built from the URL and token
        // in settings.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = HeartbeatHolder(activity, ClientFactory.clientToken(settings))
        // Baseline, so that requests made during setup are not counted.
        val before = server.requestCount
        // Three calls in a row: the first starts a fetch, the second arrives while it runs and is
        // kept, the third folds into that pending one, so two server requests are expected.
        holder.request()
        holder.request()
        holder.request()
        // Up to 20 seconds, because both fetches go over the network to the local server; the
        // second fetch's result holds the four beats.
        assertTrue(Phone.waitUntil(seconds = 20) { server.requestCount - before == 2 && holder.get().size == 4 })
        assertTrue(holder.wasLoaded())
        // A condition that never holds makes waitUntil run the looper for a full second, giving a
        // stray third fetch time to reach the server before the count is checked.
        Phone.waitUntil(seconds = 1) { false }
        assertEquals(2, server.requestCount - before)
    }
}
