// Starts the app the way a phone does, against the server stand-in, with Robolectric as the host:
// launches the manifest's launcher activity, signs in through the login screen and prints what
// each screen shows. Run by the README's start command.
package com.github.jalsano.stubs

import android.content.Intent
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.github.jalsano.R
import com.github.jalsano.init.InitializationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ServerStandIn().seed().start()
        println("Server stand-in at ${server.url} (user admin, password admin)")
        val context = RuntimeEnvironment.getApplication()
        Phone.launch(Intent(context, InitializationActivity::class.java))
        val login = Phone.next() ?: error("the launcher opened no screen")
        Phone.show("First screen", login)
        login.findViewById<TextView>(R.id.ainotifly_url_editext).text = server.url
        login.findViewById<TextView>(R.id.username_editext).text = "admin"
        login.findViewById<TextView>(R.id.password_editext).text = "admin"
        println("-- typed the server URL, admin / admin, and tapped Login")
        login.findViewById<TextView>(R.id.login).performClick()
        Phone.next() ?: error("login did not go on")
        val main = Phone.next() ?: error("the start did not open the main screen")
        Phone.waitUntil { Phone.screen(main).any { it.startsWith("[drawer] Web ") } }
        Phone.show("Main screen", main)
        println("-- opened the drawer")
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        Phone.waitUntil { Phone.screen(main).contains("[drawer] Connected") }
        Phone.show("Drawer", main)
        Phone.stopServices()
        server.shutdown()
    }
}
