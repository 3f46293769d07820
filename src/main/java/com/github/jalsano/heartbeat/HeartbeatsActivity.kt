/*
 * Shows the heartbeats of one application and of every application below it, with counts per
 * severity and a swipe-to-refresh list. A HeartbeatHolder supplies the heartbeats and calls render
 * on each update. A separate getApps call supplies the application tree. render combines both
 * through HeartbeatAggregator whenever either one arrives. holder is created in onCreate and
 * cancelled in onDestroy.
 */
package com.github.jalsano.heartbeat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.api.Callback
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.api.MessageApi
import com.github.jalsano.client.model.Application
import com.github.jalsano.databinding.ActivityHeartbeatsBinding

/** The heartbeats of one application and of every application below it. */
class HeartbeatsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHeartbeatsBinding
    private lateinit var holder: HeartbeatHolder
    /**
     * Empty until getApps answers, and still empty if that call fails, since the error handler
     * does nothing.
     */
    private var apps: List<Application> = emptyList()
    /**
     * 0 when the intent carries no application ID.
     */
    private var appId = 0L
    private var appName = ""
    /**
     * Created with the activity; a tap opens the detail screen for that heartbeat, with the
     * application name taken from the intent.
     */
    private val adapter = HeartbeatListAdapter { hb ->
        startActivity(HeartbeatDetailActivity.intent(this, hb, appName))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appId = intent.getLongExtra(EXTRA_APP_ID, 0L)
        appName = intent.getStringExtra(EXTRA_APP_NAME).orEmpty()
        binding = ActivityHeartbeatsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarDrawer.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.heartbeats)
            subtitle = appName
        }
        binding.heartbeatsView.layoutManager = LinearLayoutManager(this)
        binding.heartbeatsView.adapter = adapter

        val client = ClientFactory.clientToken(Settings(this))
        holder = HeartbeatHolder(this, client)
        holder.onUpdate { render() }
        // Pull to refresh goes through requestDebounced; render turns the spinner off again.
        binding.swipeRefresh.setOnRefreshListener { holder.requestDebounced() }
        // The application tree decides which heartbeats belong below this application.
        client.createService(MessageApi::class.java).getApps()
            .enqueue(Callback.callInUI(this, { list ->
                apps = list
                render()
            }, {}))
        // Calling render right after request shows the holder's current state at once, before any
        // answer arrives.
        holder.request()
        render()
    }

    private fun render() {
        // Updates from the holder or the network can arrive after the screen has closed; views are
        // not touched then.
        if (isFinishing || isDestroyed) return
        binding.swipeRefresh.isRefreshing = false
        val list = HeartbeatAggregator.subtreeHeartbeats(appId, apps, holder.get())
        adapter.submitList(list)
        // For example, two OK heartbeats and one ALERT give {OK=2, ALERT=1}; a severity with no
        // entry shows 0 in summary.
        val counts = list.groupingBy { HeartbeatStatus.severityOf(it) }.eachCount()
        binding.hbSummaryTotal.text = getString(R.string.heartbeats_summary_total, list.size)
        binding.hbSummaryOk.text = summary(Severity.OK, counts)
        binding.hbSummaryAlert.text = summary(Severity.ALERT, counts)
        binding.hbSummaryNew.text = summary(Severity.NEW, counts)
        binding.hbSummaryPaused.text = summary(Severity.PAUSED, counts)
        // Before the holder's first load, an empty list keeps the list view, so the empty message
        // appears only for a loaded, empty result.
        binding.flipper.displayedChild = if (list.isEmpty() && holder.wasLoaded()) EMPTY_VIEW else LIST_VIEW
    }

    private fun summary(severity: Severity, counts: Map<Severity, Int>): String =
        "${getString(HeartbeatFormat.labelFor(severity))} ${counts[severity] ?: 0}"

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        holder.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_APP_NAME = "app_name"
        /**
         * Child indices of binding.flipper: the list first, the empty view second.
         */
        private const val LIST_VIEW = 0
        private const val EMPTY_VIEW = 1

        fun intent(context: Context, appId: Long, appName: String): Intent =
            Intent(context, HeartbeatsActivity::class.java)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_APP_NAME, appName)
    }
}
