/*
 * Checks the update check that InitializationActivity starts. It fetches version.json from the
 * update site, posts a notification on the "ainotifly_updates" channel for a newer version, skips
 * the fetch while the last check is recent, and leaves a single update notification after the same
 * version is fetched again. Every https URL in the process is sent to this test's MockWebServer
 * through a URL stream handler factory that reads the shared target.
 */
package com.github.jalsano.update

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.github.jalsano.Settings
import com.github.jalsano.init.InitializationActivity
import com.github.jalsano.stubs.Phone
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val site = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    private val nm = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * A factory can be set only once per JVM and a second call throws an Error, which runCatching
     * swallows; the first instance's handler stays and reads the target of whichever instance runs
     * now.
     */
    init {
        // The update manifest's https host is this test's server.
        runCatching {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    // The host is dropped and the path is appended to the server's root, so a path
                    // "/download/version.json" is requested there as that same path.
                    override fun openConnection(u: URL): URLConnection =
                        URL((target ?: throw IOException("no update site")) + u.path.removePrefix("/")).openConnection()
                }
            }
        }
        // Set after installing, so the shared handler points at this instance's server.
        target = site.url("/").toString()
    }

    @After
    fun stop() {
        // Cleared so that https access after this test fails with an IOException instead of
        // reaching a stopped server.
        target = null
        site.shutdown()
    }

    private fun updates() = nm.allNotifications.filter { it.channelId == "ainotifly_updates" }

    @Test
    fun aNewerVersionIsNotifiedOnceOnTheUpdatesChannel() {
        // Two identical responses, one for each fetch the test expects.
        repeat(2) {
            site.enqueue(MockResponse().setBody("""{"versionCode": 7, "versionName": "2.0", "url": "https://jalsano.example/a.apk"}"""))
        }
        Phone.launch(Intent(context, InitializationActivity::class.java))
        assertTrue(Phone.waitUntil { updates().isNotEmpty() })
        assertEquals("/download/version.json", site.takeRequest().path)
        assertEquals("Version 2.0 is available. Tap to download.",
            updates()[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The second start makes no request, because the last check is recent.
        Phone.launch(Intent(context, InitializationActivity::class.java))
        assertEquals(1, site.requestCount)
        // Setting the last check time to 0 makes the next start fetch again.
        Settings(context).lastUpdateCheckAt = 0
        Phone.launch(Intent(context, InitializationActivity::class.java))
        assertTrue(Phone.waitUntil { site.requestCount == 2 })
        // A full second for any late notification; the second fetch of the same version still
        // leaves one update notification.
        Phone.waitUntil(seconds = 1) { false }
        assertEquals(1, updates().size)
    }

    companion object {
        @Volatile
        private var target: String? = null
    }
}
