package com.github.jalsano

import android.widget.FrameLayout
import com.github.jalsano.heartbeat.Heartbeat
import com.github.jalsano.heartbeat.HeartbeatListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import com.github.jalsano.admin.AdminWebActivity

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun row() {
        val activity = Robolectric.buildActivity(AdminWebActivity::class.java).setup().get()
        val adapter = HeartbeatListAdapter()
        val parent = FrameLayout(activity)
        val holder = adapter.onCreateViewHolder(parent, 0)
        holder.bind(Heartbeat(id = 1, name = "db", status = "ok", lastPing = null), {})
        assertEquals("db", holder.itemView.findViewById<android.widget.TextView>(R.id.hb_row_name).text.toString())
    }
}
