/*
 * Walks the login, registration, password-recovery and web-admin logout flows end to end under
 * Robolectric against a seeded local server. Every flow starts from InitializationActivity and
 * follows the activities it starts through Phone.next, which waits for the next started intent and
 * launches it, so the test sees screens in the order the app asks for them. Settings starts empty
 * unless a test writes it, and the stored token is the state the assertions check: absent after a
 * refused login or a logout, present after a successful login. Dialogs are reached as
 * ShadowDialog's latest dialog.
 */
package com.github.jalsano.login

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.admin.AdminWebActivity
import com.github.jalsano.init.InitializationActivity
import com.github.jalsano.messages.MessagesActivity
import com.github.jalsano.stubs.Phone
import com.github.jalsano.stubs.ServerStandIn
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = ServerStandIn().seed().start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * No URL or token is written here, so launch() ends on LoginActivity, as loginScreen asserts.
     */
    private val settings = Settings(context)

    @After
    fun stop() {
        Phone.stopServices()
        server.shutdown()
    }

    /**
     * InitializationActivity only forwards; the screen the user works with is the next started
     * activity, and !! fails the test if none starts within ten seconds.
     */
    private fun launch(): Activity {
        Phone.launch(Intent(context, InitializationActivity::class.java))
        return Phone.next()!!
    }

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * Matches the text as part of any line, so messages that carry extra words around it still
     * count.
     */
    private fun Activity.shows(text: String) = Phone.waitUntil { Phone.screen(this).any { text in it } }

    /**
     * Every login, register or recovery request then goes to this test's server.
     */
    private fun loginScreen(): Activity = launch().apply {
        assertTrue(this is LoginActivity)
        type(R.id.ainotifly_url_editext, server.url)
    }

    /** The newest dialog, once its show has run on the main thread. */
    private fun dialog() = ShadowDialog.getLatestDialog().also { Phone.waitUntil { true } } as AlertDialog

    /**
     * !! fails the test at once when the dialog's layout has no such field.
     */
    private fun AlertDialog.field(id: Int) = findViewById<TextInputLayout>(id)!!

    @Test
    fun loginRefusesWrongPasswordThenReachesMessagesAndRelaunchSkipsIt() {
        val login = loginScreen()
        login.type(R.id.username_editext, "admin")
        login.type(R.id.password_editext, "wrong")
        login.findViewById<TextView>(R.id.login).performClick()
        assertTrue(login.shows("Wrong username or password"))
        // A refused login stores no token.
        assertFalse(settings.tokenExists())

        login.type(R.id.password_editext, "admin")
        login.findViewById<TextView>(R.id.login).performClick()
        // A successful login restarts InitializationActivity, which now forwards to the message
        // screen.
        assertTrue(Phone.next() is InitializationActivity)
        assertTrue(Phone.next() is MessagesActivity)
        assertEquals("admin", settings.user)
        assertTrue(settings.tokenExists())

        // With a token stored, a fresh start skips the login screen.
        assertTrue(launch() is MessagesActivity)
    }

    @Test
    fun loginNeedsAValidServerUrl() {
        // Not loginScreen, because the URL field must hold an invalid value here.
        val login = launch()
        login.type(R.id.ainotifly_url_editext, "not a url")
        login.findViewById<TextView>(R.id.login).performClick()
        assertEquals("Please enter a valid server URL", login.findViewById<TextInputLayout>(R.id.ainotifly_url).error)
        // No request reaches the server: the URL is checked before any network call.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun registerMarksTheWrongFieldAndFillsTheUsernameOnSuccess() {
        val login = loginScreen()
        login.type(R.id.username_editext, "bad-mail")
        // The register dialog starts with the login screen's username in its e-mail field, even
        // when that is not a valid address.
        login.findViewById<TextView>(R.id.register).performClick()
        val dialog = dialog()
        val submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val email = dialog.findViewById<TextView>(R.id.register_email_editext)!!
        assertEquals("bad-mail", email.text.toString())

        // Fields are checked in the order e-mail, password, repeat; once a field is fixed its
        // error is cleared on the next submit.
        submit.performClick()
        assertEquals("Please enter a valid e-mail address", dialog.field(R.id.register_email).error)
        email.text = "new@example.com"
        // "short" has five characters, one fewer than the minimum AccountFormTest shows.
        dialog.findViewById<TextView>(R.id.register_password_editext)!!.text = "short"
        submit.performClick()
        assertNull(dialog.field(R.id.register_email).error)
        assertEquals("The password needs at least 6 characters", dialog.field(R.id.register_password).error)
        dialog.findViewById<TextView>(R.id.register_password_editext)!!.text = "secret1"
        dialog.findViewById<TextView>(R.id.register_password_repeat_editext)!!.text = "secret2"
        submit.performClick()
        assertEquals("The passwords do not match", dialog.field(R.id.register_password_repeat).error)
        // Validation errors keep the dialog open; the positive button does not close it on its
        // own.
        assertTrue(dialog.isShowing)

        dialog.findViewById<TextView>(R.id.register_password_repeat_editext)!!.text = "secret1"
        // Valid input closes the dialog, writes the address into the login screen's username field
        // and opens a confirmation whose message names the address.
        submit.performClick()
        assertTrue(Phone.waitUntil { !dialog.isShowing })
        assertEquals("new@example.com", login.findViewById<TextView>(R.id.username_editext).text.toString())
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains("new@example.com"))
    }

    @Test
    fun registerShowsTheServersDescriptionForATakenAddress() {
        // Registered beforehand so the server refuses the address with a description.
        server.addUser("taken@example.com", "secret1")
        val login = loginScreen()
        login.type(R.id.username_editext, "taken@example.com")
        login.findViewById<TextView>(R.id.register).performClick()
        val dialog = dialog()
        dialog.findViewById<TextView>(R.id.register_password_editext)!!.text = "secret1"
        dialog.findViewById<TextView>(R.id.register_password_repeat_editext)!!.text = "secret1"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The shown text joins a fixed prefix with the server's description of the conflict.
        assertTrue(login.shows("Registration failed: this e-mail address is already registered"))
        assertTrue(dialog.isShowing)
        // After the failed request the dialog stays open and its submit button is enabled again,
        // so the user can retry.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
    }

    @Test
    fun recoverySendsTheAddressAndConfirms() {
        val login = loginScreen()
        login.type(R.id.username_editext, "admin@example.com")
        login.findViewById<TextView>(R.id.forgot_password).performClick()
        // The positive button sends the username field's address; the server records each address
        // it receives in passwordResets.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(login.shows("A reset link was sent to admin@example.com"))
        assertEquals(listOf("admin@example.com"), server.passwordResets)
    }

    @Test
    fun logoutFromTheWebAdminLandsOnTheLoginScreen() {
        // Logged in through Settings directly instead of through the login screen.
        settings.url = server.url
        settings.token = server.addClient("admin")
        val admin = Phone.launch(AdminWebActivity.intent(context, "/monitors", R.string.title_activity_monitors))
        // Calls the bridge method onLogout the way the admin page would.
        Phone.javascript(admin.findViewById(R.id.admin_web_view), "AndroidBridge", "onLogout")
        // Logout finishes the admin screen, removes the token and restarts the app through
        // initialization, which then forwards to login.
        Phone.waitUntil { admin.isFinishing }
        assertFalse(settings.tokenExists())
        assertTrue(Phone.next() is InitializationActivity)
        assertTrue(Phone.next() is LoginActivity)
    }
}
