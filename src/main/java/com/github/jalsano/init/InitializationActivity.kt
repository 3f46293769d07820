package com.github.jalsano.init

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.jalsano.NotificationSupport
import com.github.jalsano.Settings
import com.github.jalsano.databinding.SplashBinding
import com.github.jalsano.login.LoginActivity
import com.github.jalsano.messages.MessagesActivity
import com.github.jalsano.service.WebSocketService
import com.github.jalsano.update.UpdateChecker

/** The launcher: signed in goes on to the messages and the push service, else to the login. */
class InitializationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashBinding.inflate(layoutInflater).root)
        // The update check and the push service post to these channels.
        NotificationSupport.createChannels(this, getSystemService(NotificationManager::class.java))
        UpdateChecker.maybeCheck(this)
        if (Settings(this).tokenExists()) {
            WebSocketService.start(this)
            startActivity(Intent(this, MessagesActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()
    }
}
