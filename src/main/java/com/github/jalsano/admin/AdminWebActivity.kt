package com.github.jalsano.admin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.databinding.ActivityAdminWebBinding
import com.github.jalsano.init.InitializationActivity
import com.github.jalsano.messages.MessagesActivity
import com.github.jalsano.service.WebSocketService
import org.tinylog.kotlin.Logger

/**
 * Веб-админка сервера, встроенная в нативную оболочку через WebView.
 *
 * Токен отдаётся веб-странице через мостик [AndroidBridge] (`AndroidBridge.getClientToken()`),
 * а не через URL.
 */
class AdminWebActivity : AppCompatActivity() {

    private lateinit var settings: Settings
    private lateinit var binding: ActivityAdminWebBinding

    // `onShowFileChooser` не возвращает результат сразу — выбор файла идёт через ActivityResult.
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The launcher is registered as a field initializer because AndroidX allows registration only
     * before the activity is started.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        // parseResult yields null when the user cancels, and the WebView treats that as no file
        // chosen.
        fileChooserCallback?.onReceiveValue(uris)
        // Clearing the callback keeps a later result from reaching a request that has already been
        // answered.
        fileChooserCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        settings = Settings(this)
        Logger.info("Entering ${javaClass.simpleName}")

        val serverUrl = "https://$ADMIN_HOST"
        // Страница — из intent-а, иначе дефолтная (Монитор битых HTML).
        val path  = intent.getStringExtra(EXTRA_PATH) ?: DEFAULT_PATH
        // Without the extra, the title falls back to the monitors title.
        val title = intent.getIntExtra(EXTRA_TITLE_RES, R.string.title_activity_monitors)

        setSupportActionBar(binding.appBarDrawer.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            this.title = getString(title)
        }

        configureWebView()
        registerBackHandler()

        // A recreated activity restores the WebView's page and history from the bundle instead of
        // reloading the start page.
        if (savedInstanceState == null) {
            binding.adminWebView.loadUrl("$serverUrl$path")
        } else {
            binding.adminWebView.restoreState(savedInstanceState)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        binding.adminWebView.settings.apply {
            javaScriptEnabled = true          // SPA админки иначе не отрисуется
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        // Мостик: веб-страница узнаёт токен и сообщает о выходе и правках данных.
        binding.adminWebView.addJavascriptInterface(AndroidBridge(), "AndroidBridge")

        binding.adminWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // Навигация на хост админки остаётся внутри WebView; чужие ссылки открываем
                // во внешнем приложении.
                if (request.url.host == ADMIN_HOST) return false
                return try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    true
                } catch (e: Exception) {
                    Logger.warn(e, "No handler for external url ${request.url}")
                    // With no app to handle the link, it is not loaded here either: the page
                    // would get the token bridge.
                    true
                }
            }
        }

        binding.adminWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.adminProgress.progress = newProgress
                // Индикатор виден только пока страница грузится (0 и 100% не показываем).
                binding.adminProgress.visibility = if (newProgress in 1..99) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                // WebView expects each callback to be answered exactly once, so a chooser request
                // still pending is answered with null (cancelled) before it is replaced.
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = filePathCallback
                return try {
                    fileChooserLauncher.launch(fileChooserParams.createIntent())
                    true
                } catch (e: Exception) {
                    Logger.warn(e, "Cannot open file chooser")
                    // The launch failed, so this callback will never be answered here, and
                    // returning false hands the request back to the WebView.
                    fileChooserCallback = null
                    false
                }
            }
        }
    }

    private fun registerBackHandler() {
        // «Назад» сначала листает историю WebView, затем закрывает экран.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.adminWebView.canGoBack()) binding.adminWebView.goBack()
                    else finish()
                }
            },
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The WebView state goes into the same bundle that onCreate later passes to restoreState.
        binding.adminWebView.saveState(outState)
    }

    override fun finish() {
        // Админ в вебе мог изменить данные — оповещаем нативные экраны при закрытии.
        notifyNativeDataChanged()
        super.finish()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy() so it releases its resources while the
        // view still exists.
        binding.adminWebView.destroy()
        super.onDestroy()
    }

    /**
     * Сигнал «админка изменила данные» нативным consumer-ам: флаг перезагрузки приложений
     * в [MessagesActivity] и broadcast для [WebSocketService].
     */
    private fun notifyNativeDataChanged() {
        MessagesActivity.notePendingAppsReload()
        sendBroadcast(
            Intent(WebSocketService.RELOAD_APPS_BROADCAST).apply {
                // Setting the package limits delivery of the broadcast to receivers in this app.
                `package` = packageName
            }
        )
    }

    /**
     * Мостик между веб-страницей админки и нативным слоем.
     *
     * - [getClientToken] — токен сессии. `""`, если сессии нет.
     * - [getBridgeVersion] — версия протокола моста (`"1"`).
     * - [onLogout] — выход: чистим токен и открываем экран входа. Вызывается не с UI-потока,
     *   поэтому работа идёт через runOnUiThread.
     * - [onDataChanged] — вебка сообщает о правке данных (`"apps"` или `"monitors"`);
     *   оповещение нативных экранов идёт через [notifyNativeDataChanged] с UI-потока.
     */
    private inner class AndroidBridge {

        @JavascriptInterface
        fun getClientToken(): String = settings.token ?: ""

        @JavascriptInterface
        fun getBridgeVersion(): String = "1"

        @JavascriptInterface
        fun onLogout() {
            // JavascriptInterface methods run on a WebView background thread, not the UI thread.
            runOnUiThread {
                settings.token = null
                startActivity(Intent(this@AdminWebActivity, InitializationActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK empties the task, so Back after logout
                    // cannot return to this screen.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                })
                // finish() also runs notifyNativeDataChanged, so logging out also signals a data
                // change.
                finish()
            }
        }

        @JavascriptInterface
        fun onDataChanged(kind: String) {
            // Only "apps" and "monitors" are accepted, and any other value is ignored without
            // logging.
            if (kind != "apps" && kind != "monitors") return
            Logger.info("AndroidBridge.onDataChanged($kind)")
            // Не трогаем уже закрывающуюся или уничтоженную Activity.
            runOnUiThread {
                // The posted block can run after the activity has begun closing, so its state is
                // checked again here.
                if (!isFinishing && !isDestroyed) notifyNativeDataChanged()
            }
        }
    }

    companion object {
        /**
         * Хост админки. `shouldOverrideUrlLoading` оставляет навигации на этот хост
         * внутри WebView, чужие URL уходят во внешнее приложение.
         */
        private const val ADMIN_HOST = "admin.example"

        /** Страница по умолчанию — «Монитор битых HTML». */
        private const val DEFAULT_PATH = "/monitors"

        private const val EXTRA_PATH = "extra_path"
        private const val EXTRA_TITLE_RES = "extra_title_res"

        fun intent(context: Context, path: String, titleRes: Int): Intent =
            Intent(context, AdminWebActivity::class.java)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_TITLE_RES, titleRes)
    }
}
