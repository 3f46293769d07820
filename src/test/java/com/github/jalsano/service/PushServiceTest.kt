/*
 * Boots the app as the system would after BOOT_COMPLETED and checks the push service. The service
 * starts only with a stored token, reaches CONNECTED, turns messages posted on the server into
 * notifications shaped by each application's settings, and moves to AUTH_REQUIRED or RECONNECTING
 * when the token is refused or the server goes away. boot() hands the broadcast to
 * BootCompletedReceiver, then creates the services it asked for through Phone.startServices.
 * Notifications are found by title among those the shadow NotificationManager holds.
 */
package com.github.jalsano.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.github.jalsano.Settings
import com.github.jalsano.init.BootCompletedReceiver
import com.github.jalsano.stubs.Phone
import com.github.jalsano.stubs.ServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    private val server = ServerStandIn().seed().start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Only the URL is set here, because one test needs boot to run with no token at all.
     */
    private val settings = Settings(context).apply { url = server.url }
    private val nm = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val web = server.apps()[1]
    /**
     * Holds only the services that boot() starts; Phone.waitUntil starts any later ones but does
     * not add them here.
     */
    private val services = mutableListOf<android.app.Service>()

    @After
    fun stop() {
        Phone.stopServices()
        server.shutdown()
    }

    private fun boot() {
        BootCompletedReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        services += Phone.startServices()
    }

    /**
     * Polls the posted notifications for one with this title and returns null if none appears
     * within ten seconds.
     */
    private fun pushed(title: String): Notification? {
        var found: Notification? = null
        Phone.waitUntil {
            found = nm.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }
            found != null
        }
        return found
    }

    @Test
    fun bootStartsTheServiceWhichConnectsAndNotifiesPushedMessages() {
        settings.token = server.addClient("admin")
        boot()
        // Exactly one service is started by the boot broadcast.
        assertEquals(1, services.size)
        assertTrue(Phone.waitUntil { ConnectionState.current == ConnectionState.Status.CONNECTED })

        server.addMessage(web.id, "Shop down", "No answer.", 5, mapOf("downtime_sec" to 90))
        val notification = pushed("Shop down")!!
        // 90 seconds reads "1m 30s"; message priority 5 maps to the default notification priority
        // on the application's "_normal" channel.
        assertEquals("No answer.\n\nDowntime: 1m 30s", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(NotificationCompat.PRIORITY_DEFAULT, notification.priority)
        assertEquals("${web.id}_normal", notification.channelId)
    }

    @Test
    fun notificationsFollowTheApplicationsSettings() {
        settings.token = server.addClient("admin")
        // An empty sound gives a channel without sound; the high priority override sets both the
        // notification's priority and the channel's importance.
        settings.setNotificationSound(web.id, "")
        settings.setPriorityOverride(web.id, NotificationCompat.PRIORITY_HIGH)
        settings.setVibrationEnabled(web.id, false)
        boot()
        assertTrue(Phone.waitUntil { ConnectionState.current == ConnectionState.Status.CONNECTED })
        server.addMessage(web.id, "Quiet", "psst", 1, null)
        val notification = pushed("Quiet")!!
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority)
        val channel = context.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertEquals(null, channel.sound)
        assertEquals(false, channel.shouldVibrate())

        // Switched on after the first notification and applied to the next one: an alarm
        // notification gets the alarm category and a full-screen intent.
        settings.setAlarmModeEnabled(web.id, true)
        server.addMessage(web.id, "Wake up", "now", 1, null)
        val alarm = pushed("Wake up")!!
        assertEquals(Notification.CATEGORY_ALARM, alarm.category)
        assertTrue(alarm.fullScreenIntent != null)
    }

    @Test
    fun withoutTokenBootStartsNothing() {
        // Without a token the receiver starts no service.
        boot()
        assertTrue(services.isEmpty())
    }

    @Test
    fun aRefusedTokenEndsInAuthRequired() {
        // The server does not know this token.
        settings.token = "not-a-token"
        boot()
        assertTrue(Phone.waitUntil { ConnectionState.current == ConnectionState.Status.AUTH_REQUIRED })
    }

    @Test
    fun aLostConnectionIsRetried() {
        settings.token = server.addClient("admin")
        boot()
        assertTrue(Phone.waitUntil { ConnectionState.current == ConnectionState.Status.CONNECTED })
        // Losing the server after connecting moves the state to RECONNECTING.
        server.shutdown()
        assertTrue(Phone.waitUntil { ConnectionState.current == ConnectionState.Status.RECONNECTING })
    }
}
