// Part of the stand-in for the phone: under Robolectric, the host that runs the app here, it starts
// activities the way the system does, lets the main thread run and reads what a screen shows.
package com.github.jalsano.stubs

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

object Phone {
    private const val STEP_MS = 20L

    /** Runs the main thread until [done] holds, for at most [seconds]; false if it never did. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            startServices()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(STEP_MS)
            // The phone's clock goes on while it waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    private val running = mutableListOf<ServiceController<out Service>>()

    /** Creates and starts each service that the app asked for since the last call. */
    fun startServices(): List<Service> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.map { intent ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            Robolectric.buildService(type, intent).create().startCommand(0, 1).also { running += it }.get()
        }.toList()
    }

    /**
     * Stops every service started here, as the system does when the app's process ends, and lets
     * the main thread run out what it had scheduled, such as a snackbar's timeout.
     */
    fun stopServices() {
        running.forEach { it.destroy() }
        running.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    /** Starts the activity that [intent] names, through its whole start-up. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits for the next activity that the app starts and launches it. */
    fun next(): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitUntil { app.nextStartedActivity?.also { intent = it } != null }
        return intent?.let { launch(it) }
    }

    /** Calls [method] of [webView]'s JavaScript interface [name], as the page in it would. */
    fun javascript(webView: WebView, name: String, method: String, vararg args: String): Any? {
        val bridge = shadowOf(webView).getJavascriptInterface(name)
        return bridge.javaClass.declaredMethods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
    }

    /** The texts on screen, top to bottom: labels, fields (hint: text) and drawer entries. */
    fun screen(activity: Activity): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view is NavigationView) {
            (0 until view.headerCount).flatMap { texts(view.getHeaderView(it)) }.forEach { out += "[drawer] $it" }
            (0 until view.menu.size()).map { view.menu.getItem(it) }.forEach { item ->
                out += (listOf("[drawer] ${item.title}") + item.actionView?.let { texts(it) }.orEmpty()).joinToString(" ")
            }
            return out
        }
        if (view.visibility != View.VISIBLE) return out
        when (view) {
            is EditText -> out += "${view.hint ?: ""}: ${view.text}"
            is TextView -> if (view.text.isNotBlank()) out += view.text.toString()
            is ViewGroup -> (0 until view.childCount).forEach { out += texts(view.getChildAt(it)) }
        }
        return out
    }

    fun show(title: String, activity: Activity) {
        println("== $title (${activity.javaClass.simpleName})")
        screen(activity).forEach { println("   $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            texts(dialog.window!!.decorView).forEach { println("   [dialog] $it") }
        }
    }
}
