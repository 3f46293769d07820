/*
 * Keeps a WebSocket to the server's stream open while running as a foreground service, and turns
 * each pushed message into a notification. onCreate creates channels, goes foreground, registers
 * the reload receiver, loads the applications and connects. OkHttp delivers listener events on its
 * own threads; each is posted to the main thread and dropped once the service has stopped, so the
 * socket, backoff delay and application map change only there. A close or failure schedules a
 * reconnect with a doubling delay, except an HTTP 401, which stops retrying. Every state change
 * updates ConnectionState and the ongoing foreground notification together.
 */
package com.github.jalsano.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.github.jalsano.NotificationSupport
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.Utils
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.api.MessageApi
import com.github.jalsano.client.model.Application
import com.github.jalsano.client.model.Message
import com.github.jalsano.messages.Extras
import com.github.jalsano.messages.HEADER_CLIENT_TOKEN
import com.github.jalsano.messages.MessagesActivity
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.tinylog.kotlin.Logger
import retrofit2.Call
import retrofit2.Callback

/**
 * The push service: keeps the server's message stream open in the foreground, tells its state
 * through [ConnectionState] and posts one notification per pushed message, as each application's
 * settings ask.
 */
class WebSocketService : Service() {
    private lateinit var settings: Settings
    private lateinit var nm: NotificationManager
    private val main = Handler(Looper.getMainLooper())
    /**
     * The socket from the latest connect; each reconnect replaces it.
     */
    private var socket: WebSocket? = null
    /**
     * Set in onDestroy; connect and onMain check it, so late callbacks and retries do nothing.
     */
    private var stopped = false
    /**
     * Reset to MIN_RETRY_SEC each time a connection opens.
     */
    private var retryDelaySec = MIN_RETRY_SEC
    /**
     * Application id to application, used for notification names. Empty until the first load, so
     * early messages get an empty name.
     */
    private var apps: Map<Long, Application> = emptyMap()
    /**
     * One shared Runnable, so onDestroy can cancel a pending retry with removeCallbacks.
     */
    private val reconnect = Runnable { connect() }

    /**
     * Reloads the application map when a RELOAD_APPS_BROADCAST arrives.
     */
    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = loadApps()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The channels are created before startForeground, whose notification posts to
     * CHANNEL_FOREGROUND; a service started with startForegroundService must call startForeground
     * promptly.
     */
    override fun onCreate() {
        super.onCreate()
        settings = Settings(this)
        nm = getSystemService(NotificationManager::class.java)
        NotificationSupport.createChannels(this, nm)
        ServiceCompat.startForeground(
            this, FOREGROUND_ID, foregroundNotification(getString(R.string.websocket_init)),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
        )
        // Registered as not exported, so broadcasts from other apps do not reach it.
        ContextCompat.registerReceiver(
            this, reloadReceiver, IntentFilter(RELOAD_APPS_BROADCAST), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // The application load and the connection run in parallel.
        loadApps()
        connect()
    }

    /**
     * START_STICKY lets the system recreate the service after killing it, and onCreate then
     * connects again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        // Set first so callbacks already posted to the main thread skip their work, then the
        // pending retry is cancelled and the socket closed with the normal closure code 1000.
        stopped = true
        main.removeCallbacks(reconnect)
        socket?.close(NORMAL_CLOSURE, null)
        unregisterReceiver(reloadReceiver)
        super.onDestroy()
    }

    private fun connect() {
        // A retry that fires after the service stopped does nothing.
        if (stopped) return
        // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed URL. That
        // case sets ERROR and schedules no retry. A missing token is sent as an empty header.
        val request = try {
            Request.Builder()
                .url(ClientFactory.baseUrl(settings.url) + "stream")
                .header(HEADER_CLIENT_TOKEN, settings.token.orEmpty())
                .build()
        } catch (e: IllegalArgumentException) {
            Logger.warn(e, "No valid server url")
            setState(ConnectionState.Status.ERROR, getString(R.string.websocket_error))
            return
        }
        setState(ConnectionState.Status.CONNECTING, getString(R.string.websocket_init))
        // Connects asynchronously; the Listener reports the outcome.
        socket = ClientFactory.http.newWebSocket(request, Listener())
    }

    private inner class Listener : WebSocketListener() {
        /** Runs [block] on the main thread unless the service has stopped meanwhile. */
        private fun onMain(block: () -> Unit) {
            main.post { if (!stopped) block() }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) = onMain {
            // A successful open restarts the backoff from 5 seconds.
            retryDelaySec = MIN_RETRY_SEC
            setState(ConnectionState.Status.CONNECTED, getString(R.string.websocket_listening))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Parsed on OkHttp's thread; an unreadable frame is logged and dropped while the
            // connection stays open.
            val message = runCatching { Utils.JSON.fromJson(text, Message::class.java) }
                .onFailure { Logger.warn(it, "Unreadable stream message") }
                .getOrNull() ?: return
            onMain { showMessage(message) }
        }

        /**
         * When the service closes the socket itself, stopped is already true, so no reconnect is
         * posted.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = onMain {
            retryLater(ConnectionState.Status.RECONNECTING)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = onMain {
            Logger.warn(t, "Stream failed (HTTP ${response?.code})")
            // A 401 means the token is refused: AUTH_REQUIRED, with no retry. Any other HTTP
            // response sets ERROR and retries. No response at all, as on a network failure, sets
            // RECONNECTING and retries.
            when {
                response?.code == 401 ->
                    setState(ConnectionState.Status.AUTH_REQUIRED, getString(R.string.websocket_closed_logout))
                response != null -> retryLater(ConnectionState.Status.ERROR)
                else -> retryLater(ConnectionState.Status.RECONNECTING)
            }
        }
    }

    /** Tries again after a delay that doubles up to [MAX_RETRY_SEC]. */
    private fun retryLater(status: ConnectionState.Status) {
        // The text shows the delay about to be used; it then doubles: 5, 10, 20, 40, 80, 160, then
        // 300 seconds from there on.
        setState(status, getString(R.string.websocket_reconnect, retryDelaySec))
        main.postDelayed(reconnect, retryDelaySec * 1000L)
        retryDelaySec = (retryDelaySec * 2).coerceAtMost(MAX_RETRY_SEC)
    }

    private fun setState(status: ConnectionState.Status, text: String) {
        ConnectionState.set(status)
        // The same FOREGROUND_ID replaces the ongoing notification instead of adding one.
        nm.notify(FOREGROUND_ID, foregroundNotification(text))
    }

    private fun foregroundNotification(text: String): Notification =
        NotificationCompat.Builder(this, NotificationSupport.CHANNEL_FOREGROUND)
            .setSmallIcon(R.drawable.ic_jalsano)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(openMessages())
            .build()

    private fun loadApps() {
        // A new client is built on each load, so it uses the current URL and token. A response
        // without a body, or a failure, leaves the current map in place.
        ClientFactory.clientToken(settings).createService(MessageApi::class.java).getApps()
            .enqueue(object : Callback<List<Application>> {
                override fun onResponse(call: Call<List<Application>>, response: retrofit2.Response<List<Application>>) {
                    val list = response.body() ?: return
                    main.post { apps = list.associateBy { it.id } }
                }

                override fun onFailure(call: Call<List<Application>>, t: Throwable) {
                    Logger.warn(t, "Could not load the applications")
                }
            })
    }

    /** One notification per message, with the sound, vibration, priority and alarm mode of its application. */
    private fun showMessage(message: Message) {
        val appId = message.appid
        // Alarm mode beats any priority. An override of Int.MIN_VALUE means there is none, so a
        // server priority of 5 becomes PRIORITY_DEFAULT and thus NORMAL.
        val alarm = settings.isAlarmModeEnabled(appId)
        val override = settings.getPriorityOverride(appId)
        val priority = if (override == Int.MIN_VALUE) priorityOf(message.priority) else override
        val kind = when {
            alarm -> NotificationSupport.Kind.ALARM
            // Anything at or below PRIORITY_MIN is MIN, and anything above PRIORITY_DEFAULT,
            // PRIORITY_MAX included, is HIGH.
            priority <= NotificationCompat.PRIORITY_MIN -> NotificationSupport.Kind.MIN
            priority == NotificationCompat.PRIORITY_LOW -> NotificationSupport.Kind.LOW
            priority == NotificationCompat.PRIORITY_DEFAULT -> NotificationSupport.Kind.NORMAL
            else -> NotificationSupport.Kind.HIGH
        }
        val appName = apps[appId]?.name.orEmpty()
        // Per-application channels are used only when requested; otherwise a null application id
        // selects the shared channels.
        val channelAppId = if (NotificationSupport.areAppChannelsRequested(this)) {
            NotificationSupport.createAppChannels(this, nm, appId.toString(), appName)
            appId.toString()
        } else {
            null
        }
        val body = Extras.interpolateBody(this, message)
        val channel = channelFor(
            NotificationSupport.channelId(channelAppId, kind),
            settings.getNotificationSound(appId),
            settings.isVibrationEnabled(appId),
        )
        // Without a title the application's name is used; alarm mode also forces PRIORITY_MAX, the
        // alarm category and a full-screen intent.
        val builder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_jalsano)
            .setContentTitle(message.title ?: appName)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setSubText(appName)
            .setPriority(if (alarm) NotificationCompat.PRIORITY_MAX else priority)
            .setAutoCancel(true)
            .setContentIntent(openMessages())
        if (alarm) {
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(openMessages(), true)
        }
        // The notification id comes from the message id, so each message gets its own
        // notification.
        nm.notify(message.id.toInt(), builder.build())
    }

    /**
     * Sound and vibration belong to a channel, so an application that changes them gets a variant
     * of [baseId] with its sound (null the default, "" silent) and vibration.
     */
    private fun channelFor(baseId: String, sound: String?, vibrate: Boolean): String {
        // Default sound with vibration uses the base channel. Otherwise, for a base "b", silent
        // without vibration gives "b_silent_novibrate", default sound without vibration gives
        // "b_default_novibrate", and a custom URI uses the hex hash of its string.
        if (sound == null && vibrate) return baseId
        val soundKey = when (sound) {
            null -> "default"
            "" -> "silent"
            else -> Integer.toHexString(sound.hashCode())
        }
        val id = baseId + "_" + soundKey + if (vibrate) "" else "_novibrate"
        // A variant is created only once; later calls reuse it by id. Its name, importance and
        // group come from the base channel.
        if (nm.getNotificationChannel(id) == null) {
            val base = nm.getNotificationChannel(baseId)
            nm.createNotificationChannel(NotificationChannel(id, base.name, base.importance).apply {
                group = base.group
                // Null picks the system default sound, an empty string gives a null URI and so no
                // sound, and anything else is parsed as a URI.
                val uri = if (sound == null) android.provider.Settings.System.DEFAULT_NOTIFICATION_URI else sound.takeIf { it.isNotEmpty() }?.let(Uri::parse)
                setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                enableVibration(vibrate)
                if (vibrate) vibrationPattern = VIBRATION
            })
        }
        return id
    }

    /**
     * Request code 0 and the same intent each time, so every notification shares one
     * PendingIntent.
     */
    private fun openMessages(): PendingIntent = PendingIntent.getActivity(
        this, 0, Intent(this, MessagesActivity::class.java),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    companion object {
        const val RELOAD_APPS_BROADCAST = "com.github.jalsano.RELOAD_APPS"
        private const val FOREGROUND_ID = 1
        private const val NORMAL_CLOSURE = 1000
        private const val MIN_RETRY_SEC = 5
        private const val MAX_RETRY_SEC = 300
        // Platform vibration pattern: 0 ms wait, 300 ms on, 200 ms off, 300 ms on.
        private val VIBRATION = longArrayOf(0, 300, 200, 300)

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, WebSocketService::class.java))
        }

        /** The server's 0..10 priority as a notification priority: 0 min, 1-3 low, 4-7 default, 8+ high. */
        fun priorityOf(serverPriority: Int): Int = when {
            serverPriority <= 0 -> NotificationCompat.PRIORITY_MIN
            serverPriority <= 3 -> NotificationCompat.PRIORITY_LOW
            serverPriority <= 7 -> NotificationCompat.PRIORITY_DEFAULT
            else -> NotificationCompat.PRIORITY_HIGH
        }
    }
}
