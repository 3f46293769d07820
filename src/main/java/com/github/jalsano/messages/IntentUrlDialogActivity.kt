/*
 * Shows the URL from the url extra and opens it with an ACTION_VIEW intent only after the user
 * presses the open button, while cancel simply finishes.
 */
package com.github.jalsano.messages

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.jalsano.databinding.ActivityDialogIntentUrlBinding

/** 打开链接前先让用户确认。 */
class IntentUrlDialogActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_KEY_URL = "url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching outside the dialog does not close it, so leaving requires one of the two
        // buttons.
        setFinishOnTouchOutside(false)

        // 初始化
        val binding = ActivityDialogIntentUrlBinding.inflate(layoutInflater)

        val url = intent.getStringExtra(EXTRA_KEY_URL)
        binding.urlView.text = url

        // intent 打开
        binding.openButton.setOnClickListener {
            finish()
            val openIntent = Intent(Intent.ACTION_VIEW).apply {
                // The viewer starts in a new task, and a null url leaves the intent without data.
                data = url?.let { Uri.parse(it) }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(openIntent)
        }
        // 不打开了
        binding.cancelButton.setOnClickListener {
            finish()
        }

        setContentView(binding.root)
    }
}
