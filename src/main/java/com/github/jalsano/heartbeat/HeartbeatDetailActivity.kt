/*
 * Rebuilds a Heartbeat from launch extras and draws the header from that snapshot once, without
 * fetching it again. It then hands the id to a HeartbeatHistoryHolder and redraws the history area
 * each time the holder reports an update. The period toggle drives which bucket range the holder
 * loads, while the ping log is requested only once. The binding and holder are assigned in
 * onCreate before any render call reads them.
 */
package com.github.jalsano.heartbeat

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.databinding.ActivityHeartbeatDetailBinding

/**
 * Detail screen for a heartbeat: header (status dot, label, last ping,
 * interval, grace), a 24h/7d/30d uptime sparkline with percentage, and the
 * ping log. Backed by [HeartbeatHistoryHolder] (buckets + event log).
 */
class HeartbeatDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHeartbeatDetailBinding
    /**
     * Assigned in onCreate only after the id check passes, so renderHistory and the toggle
     * listener never run before it exists.
     */
    private lateinit var holder: HeartbeatHistoryHolder
    private val logAdapter = PingLogAdapter()
    /**
     * The layout's own text color for the uptime line, restored whenever uptime is not shown so a
     * previous green or red tint does not linger.
     */
    private var defaultUptimeColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An id of -1 is treated exactly like an absent extra, and the screen closes before
        // inflating anything.
        val id = intent.getLongExtra(EXTRA_ID, MISSING)
        if (id == MISSING) {
            finish()
            return
        }
        // Missing extras fall back to an empty name, "pending" status, a null last ping and zero
        // interval and grace, which durationText renders in its seconds unit.
        val hb =
            Heartbeat(
                id = id,
                name = intent.getStringExtra(EXTRA_NAME).orEmpty(),
                status = intent.getStringExtra(EXTRA_STATUS) ?: "pending",
                lastPing = intent.getStringExtra(EXTRA_LAST_PING),
                intervalSec = intent.getLongExtra(EXTRA_INTERVAL, 0L),
                graceSec = intent.getLongExtra(EXTRA_GRACE, 0L),
            )
        val channelName = intent.getStringExtra(EXTRA_CHANNEL).orEmpty()

        binding = ActivityHeartbeatDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarDrawer.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = hb.name
            if (channelName.isNotBlank()) subtitle = channelName
        }
        // Read before renderUptime ever recolors the view, so it holds the unmodified color.
        defaultUptimeColor = binding.hbDetailUptime.currentTextColor

        binding.pingLogList.layoutManager = LinearLayoutManager(this)
        binding.pingLogList.adapter = logAdapter

        renderHeader(hb)

        val client = ClientFactory.clientToken(Settings(this))
        holder = HeartbeatHistoryHolder(this, client, hb.id)
        // Registered before loadBuckets and loadLog start, so every update they report reaches
        // renderHistory.
        holder.onUpdate { renderHistory() }

        // Initial period is 24h; subsequent switches re-request only the buckets.
        binding.periodToggle.check(R.id.period_24h)
        // Added after the initial check, so selecting 24h programmatically does not trigger a load
        // here. Unchecking the previous button also fires this listener with isChecked false,
        // which is ignored.
        binding.periodToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) holder.loadBuckets(periodFor(checkedId).bucket)
        }
        // The first bucket load is requested explicitly to match the 24h button checked above.
        holder.loadBuckets(HistoryPeriod.DAY.bucket)
        holder.loadLog()

        // Draws whatever state the holder reports right now, before any update callback arrives.
        renderHistory()
    }

    private fun renderHeader(hb: Heartbeat) {
        val severity = HeartbeatStatus.severityOf(hb)
        val color = ContextCompat.getColor(this, HeartbeatFormat.colorFor(severity))

        binding.hbDetailName.text = hb.name
        ViewCompat.setBackgroundTintList(binding.hbDetailDot, ColorStateList.valueOf(color))
        binding.hbDetailStatus.apply {
            setText(HeartbeatFormat.labelFor(severity))
            setTextColor(color)
        }
        val last = HeartbeatFormat.lastPingText(this, hb.lastPing)
        val interval = HeartbeatFormat.durationText(this, hb.intervalSec)
        val grace = HeartbeatFormat.durationText(this, hb.graceSec)
        binding.hbDetailMeta.text =
            getString(R.string.heartbeat_row_meta, last, interval) +
            "\n" + getString(R.string.heartbeat_grace_meta, grace)
    }

    private fun renderHistory() {
        // Holder callbacks can still arrive while the activity is finishing, when its views should
        // no longer be updated.
        if (isFinishing || isDestroyed) return

        // The spinner stays visible while either the bucket load or the log load is still in
        // flight.
        binding.historyProgress.visibility =
            if (holder.bucketsState == HeartbeatHistoryHolder.State.LOADING ||
                holder.logState == HeartbeatHistoryHolder.State.LOADING
            ) View.VISIBLE else View.GONE

        renderUptime()
        renderLog()
    }

    private fun renderUptime() {
        val uptime = overallUptimePercent(holder.buckets)
        // Both conditions are required. A LOADED state whose buckets yield no uptime falls to the
        // else branch and shows the no-data text. For example, 99.94 is displayed as "99.9".
        if (holder.bucketsState == HeartbeatHistoryHolder.State.LOADED && uptime != null) {
            binding.uptimeSparkline.visibility = View.VISIBLE
            binding.uptimeSparkline.setBuckets(holder.buckets)
            binding.hbDetailUptime.text = getString(
                R.string.monitor_history_uptime_summary,
                "%.1f".format(uptime),
                periodLabel(),
            )
            binding.hbDetailUptime.setTextColor(ContextCompat.getColor(this, uptimeColor(uptime)))
        } else {
            binding.uptimeSparkline.visibility = View.GONE
            binding.hbDetailUptime.setTextColor(defaultUptimeColor)
            // LOADING blanks the text because the spinner already signals progress.
            binding.hbDetailUptime.text = when (holder.bucketsState) {
                HeartbeatHistoryHolder.State.ERROR ->
                    getString(R.string.monitor_history_load_error)
                HeartbeatHistoryHolder.State.LOADING -> ""
                else -> getString(R.string.monitor_history_no_data)
            }
        }
    }

    private fun renderLog() {
        when (holder.logState) {
            HeartbeatHistoryHolder.State.ERROR ->
                showHistoryMessage(getString(R.string.monitor_history_load_error))
            HeartbeatHistoryHolder.State.LOADING -> binding.historyMessage.visibility = View.GONE
            HeartbeatHistoryHolder.State.LOADED -> {
                // An empty list is still submitted, so rows from an earlier load are cleared
                // before the no-events message appears.
                logAdapter.submitList(holder.log)
                if (holder.log.isEmpty()) {
                    showHistoryMessage(getString(R.string.monitor_history_no_events))
                } else {
                    binding.historyMessage.visibility = View.GONE
                }
            }
        }
    }

    private fun showHistoryMessage(text: String) {
        // Clears the rows so stale entries never sit under an error or empty message.
        logAdapter.submitList(emptyList())
        binding.historyMessage.text = text
        binding.historyMessage.visibility = View.VISIBLE
    }

    /**
     * Any unrecognized button id falls back to the 24h period.
     */
    private fun periodFor(checkedId: Int): HistoryPeriod {
        return when (checkedId) {
            R.id.period_7d -> HistoryPeriod.WEEK
            R.id.period_30d -> HistoryPeriod.MONTH
            else -> HistoryPeriod.DAY
        }
    }

    private fun periodLabel(): String {
        // The label is taken from the currently checked button rather than from the holder, so it
        // follows the toggle.
        val res = when (binding.periodToggle.checkedButtonId) {
            R.id.period_7d -> R.string.monitor_history_period_7d
            R.id.period_30d -> R.string.monitor_history_period_30d
            else -> R.string.monitor_history_period_24h
        }
        return getString(res)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow simply closes this screen instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val MISSING = -1L
        private const val EXTRA_ID = "hb_id"
        private const val EXTRA_NAME = "hb_name"
        private const val EXTRA_STATUS = "hb_status"
        private const val EXTRA_LAST_PING = "hb_last_ping"
        private const val EXTRA_INTERVAL = "hb_interval"
        private const val EXTRA_GRACE = "hb_grace"
        private const val EXTRA_CHANNEL = "hb_channel"

        /**
         * The extra keys must stay in step with the reads in onCreate. Every field is written
         * here, so a detail screen opened this way never takes the missing-id exit unless hb.id is
         * itself -1.
         */
        fun intent(context: Context, hb: Heartbeat, channelName: String): Intent =
            Intent(context, HeartbeatDetailActivity::class.java)
                .putExtra(EXTRA_ID, hb.id)
                .putExtra(EXTRA_NAME, hb.name)
                .putExtra(EXTRA_STATUS, hb.status)
                .putExtra(EXTRA_LAST_PING, hb.lastPing)
                .putExtra(EXTRA_INTERVAL, hb.intervalSec)
                .putExtra(EXTRA_GRACE, hb.graceSec)
                .putExtra(EXTRA_CHANNEL, channelName)
    }
}
