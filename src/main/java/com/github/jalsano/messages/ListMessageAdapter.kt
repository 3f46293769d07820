/*
 * Binds Message items into rows through a diff-based ListAdapter. DiffCallback matches rows by id
 * and compares their contents by equality. appNames is a separate lookup, and replacing it rebinds
 * every current row so sender names refresh without submitting a new list.
 */
package com.github.jalsano.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.jalsano.client.model.Message
import com.github.jalsano.databinding.MessageItemBinding
import com.github.jalsano.heartbeat.HeartbeatFormat

internal const val HEADER_CLIENT_TOKEN = "X-Jalsano-Key"

/** Message rows: title, body with its extras, date and the sending application's name. */
class ListMessageAdapter : ListAdapter<Message, ListMessageAdapter.ViewHolder>(DiffCallback) {

    /** Application names by id, for the sender line. */
    var appNames: Map<Long, String> = emptyMap()
        set(value) {
            field = value
            // Names are not part of the diffed items, so rebinding all rows is how new names reach
            // rows already on screen.
            notifyItemRangeChanged(0, itemCount)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), appNames)
    }

    class ViewHolder(private val binding: MessageItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(message: Message, appNames: Map<Long, String>) {
            val ctx = binding.root.context
            binding.messageTitle.text = message.title
            binding.messageText.text = Extras.interpolateBody(ctx, message)
            // A date the relative formatter returns null for is shown as its raw string.
            binding.messageDate.text = HeartbeatFormat.relativeOrNull(message.date) ?: message.date
            // An appid missing from appNames leaves the sender line empty.
            binding.messageSender.text = appNames[message.appid]
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<Message>() {
        override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
    }
}
