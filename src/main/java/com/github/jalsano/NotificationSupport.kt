package com.github.jalsano

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context

/** The app's notification channels. */
object NotificationSupport {
    const val CHANNEL_FOREGROUND = "ainotifly_foreground"
    const val CHANNEL_UPDATES = "ainotifly_updates"

    /** Message channels by kind; each kind's importance matches the priority it is used for. */
    enum class Kind(val title: Int, val importance: Int) {
        MIN(R.string.notification_channel_title_min, NotificationManager.IMPORTANCE_MIN),
        LOW(R.string.notification_channel_title_low, NotificationManager.IMPORTANCE_LOW),
        NORMAL(R.string.notification_channel_title_normal, NotificationManager.IMPORTANCE_DEFAULT),
        HIGH(R.string.notification_channel_title_high, NotificationManager.IMPORTANCE_HIGH),
        ALARM(R.string.notification_channel_title_alarm, NotificationManager.IMPORTANCE_HIGH),
    }

    /** Creates the connection, update and shared message channels; repeating it changes nothing. */
    fun createChannels(context: Context, nm: NotificationManager) {
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_FOREGROUND,
                context.getString(R.string.notification_channel_title_foreground),
                NotificationManager.IMPORTANCE_LOW,
            ),
        )
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_UPDATES,
                context.getString(R.string.notification_channel_title_updates),
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        Kind.values().forEach { nm.createNotificationChannel(channel(context, channelId(null, it), it)) }
    }

    /** Whether each application gets channels of its own (the `notification_channels` setting). */
    fun areAppChannelsRequested(context: Context): Boolean =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getBoolean(
                context.getString(R.string.setting_key_notification_channels),
                context.resources.getBoolean(R.bool.notification_channels),
            )

    /** Creates one application's message channels in a group named after it. */
    fun createAppChannels(context: Context, nm: NotificationManager, appId: String, appName: String) {
        nm.createNotificationChannelGroup(NotificationChannelGroup(appId, appName))
        Kind.values().forEach {
            nm.createNotificationChannel(channel(context, channelId(appId, it), it).apply { group = appId })
        }
    }

    /** The channel a message of [kind] goes to: the application's own one, or the shared one. */
    fun channelId(appId: String?, kind: Kind): String =
        if (appId == null) "ainotifly_${kind.name.lowercase()}" else "${appId}_${kind.name.lowercase()}"

    private fun channel(context: Context, id: String, kind: Kind) =
        NotificationChannel(id, context.getString(kind.title), kind.importance)
}
