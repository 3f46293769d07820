/*
 * Signs the device in. It checks and stores the server URL, sends the user name and password as
 * basic auth to create a client, stores the returned token, and goes back through the start
 * screen. The register and forgot-password buttons open AccountDialogs only when the URL field
 * holds a valid URL, and they fill the user name field with the email those dialogs return.
 */
package com.github.jalsano.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.Utils
import com.github.jalsano.api.AuthApi
import com.github.jalsano.api.Callback
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.client.model.Client
import com.github.jalsano.databinding.ActivityLoginBinding
import com.github.jalsano.init.InitializationActivity
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Server URL, user name and password: creates a client token and goes on through the start. */
class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var settings: Settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        settings = Settings(this)
        binding.ainotiflyUrlEditext.setText(settings.url)
        binding.usernameEditext.setText(settings.user.orEmpty())

        binding.login.setOnClickListener { login() }
        binding.register.setOnClickListener { accountDialogs()?.showRegister(username()) }
        binding.forgotPassword.setOnClickListener { accountDialogs()?.showRecovery(username()) }
    }

    private fun username() = binding.usernameEditext.text.toString().trim()

    /** Stores the typed server URL, or marks the field and gives null when it is no http(s) URL. */
    private fun serverUrl(): String? {
        val url = binding.ainotiflyUrlEditext.text.toString().trim()
        // toHttpUrlOrNull accepts only http and https URLs; text without a scheme gives null and
        // marks the field.
        if (url.toHttpUrlOrNull() == null) {
            binding.ainotiflyUrl.error = getString(R.string.invalid_url)
            return null
        }
        binding.ainotiflyUrl.error = null
        // Stored as soon as it is valid, even if the login later fails.
        settings.url = url
        return url
    }

    private fun accountDialogs(): AccountDialogs? = serverUrl()?.let {
        AccountDialogs(this, settings) { email -> binding.usernameEditext.setText(email) }
    }

    private fun login() {
        val url = serverUrl() ?: return
        val user = username()
        val pass = binding.passwordEditext.text.toString()
        // Disabled until the call ends so a second tap can't send a second request; the error path
        // enables it again.
        binding.login.isEnabled = false
        binding.loginProgress.visibility = View.VISIBLE
        ClientFactory.basicAuth(url, user, pass).createService(AuthApi::class.java)
            .createClient(Client(name = Build.MODEL ?: "Android"))
            .enqueue(Callback.callInUI(this, { client ->
                settings.user = user
                settings.token = client.token
                // The start screen creates the channels and starts the push service now that a
                // token exists. If the server returned no token, tokenExists stays false and the
                // start screen opens this screen again.
                startActivity(Intent(this, InitializationActivity::class.java))
                finish()
            }, { error ->
                binding.login.isEnabled = true
                binding.loginProgress.visibility = View.GONE
                // 401 means the credentials were refused. Any other failure, including code 0 with
                // an empty body when no response came, uses what
                // AccountForm.serverErrorDescription makes of the body, or other_error when that
                // is null.
                val text = if (error.code == 401) {
                    getString(R.string.wronguserpw)
                } else {
                    AccountForm.serverErrorDescription(error.body) ?: getString(R.string.other_error)
                }
                Utils.showSnackBar(this, text)
            }))
    }
}
