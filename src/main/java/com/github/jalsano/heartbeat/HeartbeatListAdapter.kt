/*
 * Renders the heartbeat list in a RecyclerView. ListAdapter compares each submitted list through
 * DiffCallback, matching rows by id and rebinding a row only when its Heartbeat is no longer
 * equal. Each bind gets a severity and grace flag from HeartbeatStatus, picks one color for the
 * dot, label and translucent pill, and sends taps to the given OnHeartbeatClick, which does
 * nothing by default.
 */
package com.github.jalsano.heartbeat

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.jalsano.R
import com.github.jalsano.databinding.HeartbeatRowBinding

/**
 * DiffUtil-backed list adapter (one stable id per heartbeat row).
 */
class HeartbeatListAdapter(
    private val onClick: OnHeartbeatClick = OnHeartbeatClick {},
) : ListAdapter<Heartbeat, HeartbeatListAdapter.ViewHolder>(DiffCallback) {

    init {
        // Stable ids come from getItemId, so each heartbeat id must be unique within a submitted
        // list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(HeartbeatRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), onClick)
    }

    class ViewHolder(private val binding: HeartbeatRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(hb: Heartbeat, onClick: OnHeartbeatClick) {
            val ctx = binding.root.context
            val severity = HeartbeatStatus.severityOf(hb)
            val grace = HeartbeatStatus.isInGraceWindow(hb)

            // The grace flag takes priority over severity, so a row can show the warn color and
            // Grace label even when severityOf gives OK.
            val color = ContextCompat.getColor(ctx, if (grace) R.color.hb_warn else HeartbeatFormat.colorFor(severity))

            // Status dot: tinted background.
            ViewCompat.setBackgroundTintList(binding.hbRowDot, ColorStateList.valueOf(color))
            binding.hbRowName.text = hb.name
            binding.hbRowStatus.text = ctx.getString(if (grace) R.string.heartbeat_status_grace else HeartbeatFormat.labelFor(severity))
            binding.hbRowStatus.setTextColor(color)
            // Status pill: same hue at ~0.2 alpha (0x33).
            binding.hbRowStatus.backgroundTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(color, 51))
            binding.hbRowMeta.text = ctx.getString(
                R.string.heartbeat_row_meta,
                HeartbeatFormat.lastPingText(ctx, hb.lastPing),
                HeartbeatFormat.durationText(ctx, hb.intervalSec),
            )
            // The listener is set again on every bind, so a recycled view reports the heartbeat it
            // now shows, not the one it showed before.
            binding.root.setOnClickListener { onClick.onClick(hb) }
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<Heartbeat>() {
        /**
         * Row identity is the id alone, so a renamed heartbeat is updated in place rather than
         * removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Heartbeat, newItem: Heartbeat) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Heartbeat, newItem: Heartbeat) = oldItem == newItem
    }

    fun interface OnHeartbeatClick {
        fun onClick(heartbeat: Heartbeat)
    }
}
