/*
 * Shows raw ping log entries in a RecyclerView, with ListAdapter diffing each submitted list
 * against the previous one through DiffCallback. onBindViewHolder passes the entry at each
 * position to ViewHolder.bind, which fills in the status dot, time, duration and error text.
 */
package com.github.jalsano.heartbeat

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.jalsano.R
import com.github.jalsano.databinding.PingLogRowBinding

/** Adapter for [PingLogRowBinding] rows. Each row is a dot (green=ok / red=fail) + when +
 *  duration + error on failure. */
class PingLogAdapter : ListAdapter<MonitorCheckLogEntry, PingLogAdapter.ViewHolder>(DiffCallback) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
    ViewHolder(PingLogRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  object DiffCallback : DiffUtil.ItemCallback<MonitorCheckLogEntry>() {
    // A row is identified by its id together with its timestamp.
    override fun areItemsTheSame(oldItem: MonitorCheckLogEntry, newItem: MonitorCheckLogEntry) =
      oldItem.id == newItem.id && oldItem.ts == newItem.ts

    /**
     * Data class equality compares all seven fields, so any changed field, such as a newly present
     * duration, rebinds the row.
     */
    override fun areContentsTheSame(oldItem: MonitorCheckLogEntry, newItem: MonitorCheckLogEntry) =
      oldItem == newItem
  }

  class ViewHolder(private val binding: PingLogRowBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(entry: MonitorCheckLogEntry) {
      val ctx = binding.root.context

      // Success uses the ok color and failure the alert color, and the matching string goes into
      // the content description so the status is not conveyed by color alone.
      val tint = if (entry.success) R.color.hb_ok else R.color.hb_alert
      ViewCompat.setBackgroundTintList(binding.pingDot, ColorStateList.valueOf(ContextCompat.getColor(ctx, tint)))
      binding.pingDot.contentDescription = ctx.getString(
        if (entry.success) R.string.monitor_history_ping_ok else R.string.monitor_history_ping_fail,
      )

      binding.pingTime.text = HeartbeatFormat.relativeOrNull(entry.ts) ?: ctx.getString(R.string.heartbeat_never_pinged)
      // A null duration shows a dash instead of an empty cell.
      binding.pingDuration.text = entry.durationMs?.let { ctx.getString(R.string.monitor_history_duration_ms, it) } ?: "—"

      val error = entry.error?.takeIf(String::isNotBlank)
      if (error != null) {
        binding.pingError.visibility = View.VISIBLE
        binding.pingError.text = error
      } else {
        // Rows are recycled, so the error view is hidden explicitly; otherwise a reused row could
        // keep showing an earlier entry's error.
        binding.pingError.visibility = View.GONE
      }
    }
  }
}
