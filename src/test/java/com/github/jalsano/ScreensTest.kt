/*
 * Robolectric tests of the screens. They check that every listed view binding inflates under the
 * app theme with no null field. They check the link dialog acts only on confirmation, and that the
 * admin web screen passes on the token, keeps admin links inside and sends others outside. They
 * also check it broadcasts a reload and that the heartbeat detail screen closes without an id.
 */
package com.github.jalsano

import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.jalsano.admin.AdminWebActivity
import com.github.jalsano.heartbeat.HeartbeatDetailActivity
import com.github.jalsano.messages.IntentUrlDialogActivity
import com.github.jalsano.service.WebSocketService
import com.github.jalsano.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyBindingInflatesItsLayoutWithEveryViewBound() {
        // The theme wrapper lets theme attributes used in the layouts resolve.
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme))
        val names = listOf(
            "ActivityAdminWeb", "ActivityDialogIntentUrl", "ActivityHeartbeatDetail", "ActivityHeartbeats",
            "ActivityLogin", "ActivityLogs", "ActivityMessages", "ActivityShare", "AdvancedSettingsDialog",
            "AppBarDrawer", "ChannelActionView", "ClientNameDialog", "DialogChannelSettings", "DialogRecovery",
            "DialogRegister", "HeartbeatLegend", "HeartbeatRow", "MessageItem", "MessageItemCompact",
            "NavHeaderDrawer", "NotificationToggle", "PingLogRow", "PreferenceSwitch", "SettingsActivity", "Splash",
        )
        for (name in names) {
            // View binding names each class after its layout, e.g. activity_messages becomes
            // ActivityMessagesBinding; a layout left off the list is not checked.
            val type = Class.forName("com.github.jalsano.databinding.${name}Binding")
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            // Each public field is a bound view, so a null means the layout lacks a view its
            // binding expects.
            type.fields.forEach { assertNotNull("$name.${it.name}", it.get(binding)) }
        }
    }

    @Test
    fun linkDialogOpensTheLinkOnlyWhenConfirmed() {
        val intent = Intent(context, IntentUrlDialogActivity::class.java).putExtra("url", "https://example.org/x")
        val dialog = Phone.launch(intent)
        assertEquals("https://example.org/x", dialog.findViewById<TextView>(R.id.url_view).text.toString())
        dialog.findViewById<View>(R.id.open_button).performClick()
        // nextStartedActivity takes the intent that the open button started.
        val opened = shadowOf(dialog).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://example.org/x"), opened.data)
        assertTrue(dialog.isFinishing)

        // A fresh dialog from the same intent tests the cancel path: it finishes and starts
        // nothing.
        val cancelled = Phone.launch(intent)
        cancelled.findViewById<View>(R.id.cancel_button).performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(null, shadowOf(cancelled).nextStartedActivity)
    }

    @Test
    fun webAdminLoadsThePageAndHandsOnTokenLinksAndChanges() {
        // The token is stored before launch so the bridge can return it.
        Settings(context).token = "T0K"
        val admin = Phone.launch(AdminWebActivity.intent(context, "/apps", R.string.nav_applications)) as AppCompatActivity
        val web = shadowOf(admin.findViewById<WebView>(R.id.admin_web_view))
        assertEquals("https://admin.example/apps", web.lastLoadedUrl)
        // The title comes from the string resource passed in the intent.
        assertEquals("Applications", admin.supportActionBar!!.title)
        val view = admin.findViewById<WebView>(R.id.admin_web_view)
        assertEquals("T0K", Phone.javascript(view, "AndroidBridge", "getClientToken"))

        // A minimal request, so shouldOverrideUrlLoading can be called directly.
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // False keeps the link in the WebView, as for an admin page; true means it was taken over
        // and sent to an outside activity.
        assertEquals(false, web.webViewClient.shouldOverrideUrlLoading(view, request("https://admin.example/monitors")))
        assertEquals(true, web.webViewClient.shouldOverrideUrlLoading(view, request("https://docs.example/help")))
        assertEquals(Uri.parse("https://docs.example/help"), shadowOf(admin).nextStartedActivity.data)
        // A link that no app can open is not loaded in the page that holds the token bridge.
        shadowOf(context).checkActivities(true)
        // With Robolectric's activity checks on, the launch for these links fails, yet the client
        // still reports them as handled.
        assertEquals(true, web.webViewClient.shouldOverrideUrlLoading(view, request("unknown://docs.example/help")))
        assertEquals(true, web.webViewClient.shouldOverrideUrlLoading(view, request("data:text/html,x")))

        // The page's data-change call leads to the RELOAD_APPS_BROADCAST that WebSocketService
        // listens for.
        Phone.javascript(view, "AndroidBridge", "onDataChanged", "monitors")
        Phone.waitUntil { true }
        assertTrue(shadowOf(context).broadcastIntents.any { it.action == WebSocketService.RELOAD_APPS_BROADCAST })
    }

    @Test
    fun heartbeatDetailNeedsAnId() {
        // Created with no extras, the detail screen finishes itself.
        val controller = Robolectric.buildActivity(HeartbeatDetailActivity::class.java).create()
        assertTrue(controller.get().isFinishing)
    }
}
