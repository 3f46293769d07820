/*
 * Exercises the main message screen, MessagesActivity, against a seeded local server. It checks
 * the message list with formatted extras, the drawer of applications with heartbeat badges, the
 * per-application notification dialog, its links to heartbeats and to the system's notification
 * settings, the web admin, and a battery prompt that shows once. URL, client token and user are
 * written into Settings before any launch, so the screen loads at once. main() waits for the
 * drawer line "[drawer] Web 1", which Phone.screen builds from a menu item's title and its action
 * view's texts, so applications and badges are loaded before a test looks.
 */
package com.github.jalsano.messages

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.admin.AdminWebActivity
import com.github.jalsano.heartbeat.HeartbeatsActivity
import com.github.jalsano.stubs.Phone
import com.github.jalsano.stubs.ServerStandIn
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val server = ServerStandIn().seed().start()
    private val context = RuntimeEnvironment.getApplication()
    private val settings = Settings(context).apply {
        url = server.url
        token = server.addClient("admin")
        user = "admin"
    }
    /**
     * The drawer lists applications in the same order as server.apps(), so index 0 here matches
     * drawer item 0 and index 1 matches item 1.
     */
    private val servers = server.apps()[0]
    private val web = server.apps()[1]

    @After
    fun stop() {
        Phone.stopServices()
        server.shutdown()
    }

    /**
     * The wait's result is asserted, so a slow load fails here rather than in a later check.
     */
    private fun main(): Activity = Phone.launch(Intent(context, MessagesActivity::class.java)).also { main ->
        assertTrue(Phone.waitUntil { Phone.screen(main).contains("[drawer] Web 1") })
    }

    private fun Activity.drawer() = findViewById<NavigationView>(R.id.nav_view).menu

    /**
     * The settings button sits in the menu item's action view; the dialog is taken right after the
     * click, then the looper runs once so its show completes.
     */
    private fun Activity.channelSettings(appIndex: Int): AlertDialog {
        drawer().getItem(appIndex).actionView!!.findViewById<View>(R.id.notification_settings).performClick()
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { Phone.waitUntil { true } }
    }

    /**
     * Returns -1 when no button in the group is checked.
     */
    private fun AlertDialog.priority() = findViewById<RadioGroup>(R.id.priority_group)!!.checkedRadioButtonId

    @Test
    fun listsMessagesWithTheirExtrasAndTheApplicationsWithHeartbeatBadges() {
        val main = main()
        val screen = Phone.screen(main)
        // Body, downtime and reason are joined by blank lines; "1h 13m" is the formatted downtime.
        assertTrue(screen.contains("The shop did not answer.\n\nDowntime: 1h 13m\n\nReason: HTTP 502 Bad Gateway"))
        // The drawer header carries the user name and the app version.
        assertTrue(screen.containsAll(listOf("Shop frontend is down", "Backup finished", "[drawer] admin", "[drawer] 1.0.0")))
        assertTrue(screen.contains("[drawer] Servers 1"))

        // A message posted after loading shows only once refresh_all makes the screen fetch again.
        server.addMessage(web.id, "Posted later", "hello", 5, null)
        main.findViewById<View>(R.id.refresh_all).performClick()
        assertTrue(Phone.waitUntil { Phone.screen(main).contains("Posted later") })
    }

    @Test
    fun channelSettingsAreKeptPerApplicationAndCancelKeepsThem() {
        val main = main()
        val dialog = main.channelSettings(1)
        dialog.findViewById<SwitchMaterial>(R.id.vibrate_switch)!!.isChecked = false
        dialog.findViewById<RadioGroup>(R.id.priority_group)!!.check(R.id.priority_high)
        // The sound button starts the system ringtone picker for a result; the test hands back a
        // URI as if the user had picked it.
        dialog.findViewById<TextView>(R.id.choose_sound_button)!!.performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val tone = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        // One looper run so that the picked tone reaches the open dialog's label.
        Phone.waitUntil { true }
        assertTrue(dialog.findViewById<TextView>(R.id.sound_current)!!.text.isNotEmpty())
        assertTrue(dialog.findViewById<TextView>(R.id.sound_current)!!.text != "System default")
        // The positive button saves sound, priority and vibration under Web's id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.waitUntil { true }
        assertEquals(tone.toString(), settings.getNotificationSound(web.id))

        // Reopening reads the saved values back into the dialog.
        val again = main.channelSettings(1)
        assertEquals(R.id.priority_high, again.priority())
        assertEquals(false, again.findViewById<SwitchMaterial>(R.id.vibrate_switch)!!.isChecked)
        again.findViewById<RadioGroup>(R.id.priority_group)!!.check(R.id.priority_min)
        // The negative button discards the change to minimum priority; the stored override stays
        // 1, the value of NotificationCompat.PRIORITY_HIGH.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Phone.waitUntil { true }
        assertEquals(1, settings.getPriorityOverride(web.id))

        // The first application keeps its own untouched settings: no priority chosen, no sound
        // stored and the default label.
        val other = main.channelSettings(0)
        assertEquals(R.id.priority_unset, other.priority())
        assertNull(settings.getNotificationSound(servers.id))
        assertEquals("System default", other.findViewById<TextView>(R.id.sound_current)!!.text.toString())
    }

    @Test
    fun manageHeartbeatsOpensTheApplicationsHeartbeats() {
        val main = main()
        // The button opens HeartbeatsActivity for the application whose dialog it sits in; the
        // launched list names "Web" on one of its lines.
        main.channelSettings(1).findViewById<TextView>(R.id.manage_heartbeats_button)!!.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(HeartbeatsActivity::class.java.name, next.component!!.className)
        assertTrue(Phone.screen(Phone.launch(next)).contains("Web"))
    }

    @Test
    fun systemSettingsOpenTheAppsNotificationSettingsWithTheApplicationsChannels() {
        val main = main()
        val dialog = main.channelSettings(1)
        // Both the explanatory note and the button to the system settings are visible in this
        // environment.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.system_note)!!.visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.open_system_button)!!.visibility)
        dialog.findViewById<View>(R.id.open_system_button)!!.performClick()
        val next = shadowOf(main).nextStartedActivity
        // The app-wide notification settings screen is opened for this package.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.action)
        assertEquals(main.packageName, next.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
        val nm = main.getSystemService(android.app.NotificationManager::class.java)
        // By now a channel group exists whose id is the application's id as text and whose name is
        // the application's name.
        assertEquals("Web", nm.getNotificationChannelGroup(web.id.toString()).name.toString())
    }

    @Test
    fun batteryPromptShowsOnce() {
        // The first start shows the prompt; the second start shows no new dialog, so the latest
        // dialog is still the dismissed one.
        main()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.dismiss()
        main()
        assertSame(prompt, ShadowDialog.getLatestDialog())
    }

    @Test
    fun monitorsOpensTheWebAdminAndItsChangesReloadTheApplications() {
        // The controller is kept so the same activity can be paused and resumed, as when the admin
        // screen covers it.
        val controller = Robolectric.buildActivity(MessagesActivity::class.java).setup()
        val main = controller.get()
        assertTrue(Phone.waitUntil { Phone.screen(main).contains("[drawer] Web 1") })
        main.drawer().performIdentifierAction(R.id.nav_monitors, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AdminWebActivity::class.java.name, intent.component!!.className)

        // Added while the main screen still shows the old list; the admin page then reports an
        // "apps" change through the bridge, and after resume the drawer lists the new application.
        server.addApp("Mail", null)
        controller.pause()
        val admin = Phone.launch(intent)
        // The title comes from the string resource passed in the intent.
        assertEquals("Monitors", (admin as AdminWebActivity).supportActionBar!!.title)
        Phone.javascript(admin.findViewById(R.id.admin_web_view), "AndroidBridge", "onDataChanged", "apps")
        admin.finish()
        controller.resume()
        assertTrue(Phone.waitUntil { Phone.screen(main).contains("[drawer] Mail") })
    }
}
