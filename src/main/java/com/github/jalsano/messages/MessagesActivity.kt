/*
 * Shows the server's messages and a drawer listing the applications, each with a heartbeat badge.
 * onCreate wires the views and then calls refreshAll, which starts three separate requests for
 * applications, messages and heartbeats. Both a finished application load and each heartbeat
 * update call renderApps, so the drawer ends up consistent whichever request finishes first. The
 * header's connection label is read from ConnectionState when the drawer opens and on each resume,
 * not observed. Other screens ask for an application reload through the companion flag, which the
 * next onResume consumes.
 */
package com.github.jalsano.messages

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jalsano.BuildConfig
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.Utils
import com.github.jalsano.admin.AdminWebActivity
import com.github.jalsano.api.Callback
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.api.MessageApi
import com.github.jalsano.client.ApiClient
import com.github.jalsano.client.model.Application
import com.github.jalsano.databinding.ActivityMessagesBinding
import com.github.jalsano.databinding.ChannelActionViewBinding
import com.github.jalsano.databinding.NavHeaderDrawerBinding
import com.github.jalsano.heartbeat.HeartbeatAggregator
import com.github.jalsano.heartbeat.HeartbeatFormat
import com.github.jalsano.heartbeat.HeartbeatHolder
import com.github.jalsano.heartbeat.HeartbeatsActivity
import com.github.jalsano.init.BatteryOptimization
import com.github.jalsano.init.InitializationActivity
import com.github.jalsano.service.ConnectionState
import com.github.jalsano.service.WebSocketService

/** The main screen: the message list, and a drawer with the applications, Monitors and logout. */
class MessagesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMessagesBinding
    private lateinit var header: NavHeaderDrawerBinding
    private lateinit var settings: Settings
    private lateinit var client: ApiClient
    private lateinit var heartbeats: HeartbeatHolder
    /**
     * Built with the activity; loadApps fills its appNames map after the list arrives.
     */
    private val adapter = ListMessageAdapter()
    /**
     * Last application list loaded. renderApps reads it, so a heartbeat update that lands before
     * the first load draws only Monitors and logout.
     */
    private var apps: List<Application> = emptyList()

    /** Registered before the activity starts; ChannelSettingsDialog waits for its result. */
    private val ringtoneLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> ChannelSettingsDialog.deliverRingtoneResult(result.resultCode, result.data) }

    /**
     * Settings must exist before the client, which clientToken builds from them, and the client
     * before HeartbeatHolder, which is given it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        settings = Settings(this)
        client = ClientFactory.clientToken(settings)

        setSupportActionBar(binding.appBarDrawer.toolbar)
        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.appBarDrawer.toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close,
        )
        binding.drawerLayout.addDrawerListener(toggle)
        // The connection state may change while the drawer is closed, so the header is redrawn
        // each time it opens.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = renderHeader()
        })
        toggle.syncState()

        // The drawer header is the navigation view's first header view.
        header = NavHeaderDrawerBinding.bind(binding.navView.getHeaderView(0))
        header.refreshAll.setOnClickListener { refreshAll() }
        binding.navView.setNavigationItemSelectedListener { onNavigationItem(it) }

        binding.messagesView.layoutManager = LinearLayoutManager(this)
        binding.messagesView.adapter = adapter
        // Pull-to-refresh reloads only the messages; the header's refresh button reloads messages,
        // applications and heartbeats.
        binding.swipeRefresh.setOnRefreshListener { loadMessages() }

        heartbeats = HeartbeatHolder(this, client)
        // Each heartbeat update rebuilds the whole application part of the drawer.
        heartbeats.onUpdate { renderApps() }

        renderHeader()
        refreshAll()
        // From Android 13 on, the push service's notifications need this runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        BatteryOptimization.maybePrompt(this)
    }

    /**
     * The flag is cleared before the request starts, so a reload asked for while it runs stays set
     * for the next resume.
     */
    override fun onResume() {
        super.onResume()
        renderHeader()
        if (pendingAppsReload) {
            pendingAppsReload = false
            loadApps()
        }
    }

    override fun onDestroy() {
        // Stops heartbeat work tied to this activity before it is destroyed.
        heartbeats.cancel()
        super.onDestroy()
    }

    /**
     * The three requests run independently and may complete in any order.
     */
    private fun refreshAll() {
        loadApps()
        loadMessages()
        heartbeats.requestDebounced()
    }

    private fun renderHeader() {
        header.headerUser.text = settings.user
        header.headerVersion.text = BuildConfig.VERSION_NAME
        // The state's color is a resource id and is resolved to a color int here, for both the
        // label text and the dot's tint.
        val color = ContextCompat.getColor(this, ConnectionState.current.color)
        header.headerConnection.text = ConnectionState.label(this)
        header.headerConnection.setTextColor(color)
        ViewCompat.setBackgroundTintList(header.headerConnectionDot, ColorStateList.valueOf(color))
    }

    /**
     * Asks for at most MESSAGE_LIMIT (100) messages. Success and failure both stop the refresh
     * spinner.
     */
    private fun loadMessages() {
        client.createService(MessageApi::class.java).getMessages(MESSAGE_LIMIT)
            .enqueue(Callback.callInUI(this, { page ->
                binding.swipeRefresh.isRefreshing = false
                // Newest first: the list goes back to the top, where a new message lands.
                adapter.submitList(page.messages) { binding.messagesView.scrollToPosition(0) }
                // Child 0 of the flipper is the list and child 1 the empty view.
                binding.flipper.displayedChild = if (page.messages.isEmpty()) EMPTY_VIEW else LIST_VIEW
            }, {
                binding.swipeRefresh.isRefreshing = false
                Utils.showSnackBar(this, getString(R.string.version_failed))
            }))
    }

    private fun loadApps() {
        client.createService(MessageApi::class.java).getApps()
            .enqueue(Callback.callInUI(this, { list ->
                apps = list
                // Maps each application id to its name, with a null name as an empty string.
                adapter.appNames = list.associate { it.id to it.name.orEmpty() }
                renderApps()
            }, {
                Utils.showSnackBar(this, getString(R.string.error_request_apps))
            }))
    }

    /** One drawer entry per application with its heartbeat badge, then Monitors and logout. */
    private fun renderApps() {
        // The menu is cleared and rebuilt on every call, so each item's action view is inflated
        // again.
        val menu = binding.navView.menu
        menu.clear()
        // The aggregate map is keyed by application id and uses the heartbeats as they stand now.
        val statuses = HeartbeatAggregator.aggregate(apps, heartbeats.get())
        apps.forEachIndexed { index, app ->
            val item = menu.add(R.id.nav_applications, Menu.FIRST + index, index, app.name)
            item.setActionView(R.layout.channel_action_view)
            // The action view was just set on the line above, so it is present.
            val action = ChannelActionViewBinding.bind(item.actionView!!)
            val status = statuses[app.id]
            // An application with no heartbeat in its status, or with a total of 0, shows no badge
            // at all.
            if (status == null || status.total == 0) {
                action.heartbeatStatusContainer.visibility = View.GONE
            } else {
                action.heartbeatStatusContainer.visibility = View.VISIBLE
                val color = ContextCompat.getColor(this, HeartbeatFormat.colorFor(status.severity))
                ViewCompat.setBackgroundTintList(action.heartbeatStatusDot, ColorStateList.valueOf(color))
                // The dot always shows the severity color; the count appears only while at least
                // one heartbeat is alerting.
                action.heartbeatStatusCount.visibility = if (status.alerting > 0) View.VISIBLE else View.GONE
                action.heartbeatStatusCount.text = status.alerting.toString()
            }
            action.notificationSettings.setOnClickListener {
                val name = app.name.orEmpty()
                // The dialog is given the launcher so a chosen ringtone comes back through
                // deliverRingtoneResult; the last lambda opens this application's heartbeats.
                ChannelSettingsDialog.show(this, settings, app.id, name, ringtoneLauncher) {
                    startActivity(HeartbeatsActivity.intent(this, app.id, name))
                }
            }
        }
        menu.add(Menu.NONE, R.id.nav_monitors, apps.size, R.string.nav_monitors)
        menu.add(Menu.NONE, R.id.logout, apps.size + 1, R.string.logout)
    }

    /**
     * Every item, including an application entry that matches no case here, closes the drawer and
     * counts as handled.
     */
    private fun onNavigationItem(item: MenuItem): Boolean {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_monitors ->
                startActivity(AdminWebActivity.intent(this, "/monitors", R.string.title_activity_monitors))
            R.id.logout -> logout()
        }
        return true
    }

    /**
     * The token is cleared before the push service is stopped, then the setup screen starts in a
     * cleared new task so Back cannot return here.
     */
    private fun logout() {
        settings.token = null
        stopService(Intent(this, WebSocketService::class.java))
        startActivity(Intent(this, InitializationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        finish()
    }

    companion object {
        private const val MESSAGE_LIMIT = 100
        private const val LIST_VIEW = 0
        private const val EMPTY_VIEW = 1

        /** Set when another screen changed the applications; the next onResume reloads them. */
        @Volatile
        private var pendingAppsReload = false

        /**
         * Other screens may call this; the volatile flag makes the write visible to the main
         * thread's read in onResume.
         */
        fun notePendingAppsReload() {
            pendingAppsReload = true
        }
    }
}
