/*
 * Reads values out of the loosely typed Message.extras map and turns them into display decisions
 * and text: whether the body renders as Markdown, a screenshot key checked against a pattern, the
 * composed body with downtime and failure lines, and a parsed ask structure. Missing keys give
 * null or a default rather than failing the caller.
 */
package com.github.jalsano.messages

import android.content.Context
import com.github.jalsano.R
import com.github.jalsano.client.model.Message

/**
 * 解析 Message.extras 中携带的结构化数据，并据此格式化展示内容。
 */
object Extras {

    fun useMarkdown(message: Message): Boolean {
        return useMarkdown(message.extras)
    }

    /** 截图键只接受 `browser-shots/<类别>/<数字>/<数字>.jpg` 格式。 */
    private val screenshotKeyRe = Regex("^browser-shots/[a-z-]+/\\d+/\\d+\\.jpg$")

    fun screenshotKey(message: Message): String? = screenshotKey(message.extras)

    fun screenshotKey(extras: Map<String, Any>?): String? {
        // A non-string value, an extra path segment, uppercase letters in the category or a
        // non-jpg extension all give null, so only keys of exactly that shape reach callers.
        val v = extras?.get("jalsano::screenshot") as? String ?: return null
        return if (screenshotKeyRe.matches(v)) v else null
    }

    /**
     * 组合要展示的正文：
     *  - `message`：若非空，作为开头；
     *  - `downtime_sec`：大于 0 时追加停机时长；
     *  - `fail_reason`：非空时追加失败原因。
     * 各段以空行分隔。
     */
    fun interpolateBody(context: Context, message: Message): String {
        val base = message.message ?: ""
        // Without extras the raw text is returned as is, even when empty. Otherwise empty parts
        // are dropped, so a message with no text and only downtime_sec 90 yields just the downtime
        // line.
        val extras = message.extras ?: return base
        val out = mutableListOf<String>()
        if (base.isNotEmpty()) out.add(base)
        (extras["downtime_sec"] as? Number)?.toLong()?.takeIf { it > 0 }?.let {
            out.add(context.getString(R.string.downtime_line, formatDowntime(context, it)))
        }
        (extras["fail_reason"] as? String)?.takeIf { it.isNotEmpty() }?.let {
            out.add(context.getString(R.string.fail_reason_line, it))
        }
        return out.joinToString("\n\n")
    }

    /**
     * 把 downtime 秒数渲染为紧凑的人类可读串，最多两级单位（如 "1 小时 13 分"）。
     */
    fun formatDowntime(context: Context, totalSeconds: Long): String {
        // Negative input is clamped, so -5 renders as 0 seconds. Each tier keeps only its two
        // largest units: 4380 gives 1 hour 13 min, 90000 gives 1 day 1 hour, and 3661 drops its
        // last second.
        val s = maxOf(0L, totalSeconds)
        return when {
            s < 60 -> "$s${unitString(context, R.string.unit_sec)}"
            s < 3_600 -> {
                val m = s / 60
                val sec = s % 60
                if (sec > 0) "$m${unitString(context, R.string.unit_min)} $sec${unitString(context, R.string.unit_sec)}"
                else "$m${unitString(context, R.string.unit_min)}"
            }
            s < 86_400 -> {
                val h = s / 3_600
                val m = s % 3_600 / 60
                if (m > 0) "$h${unitString(context, R.string.unit_hour)} $m${unitString(context, R.string.unit_min)}"
                else "$h${unitString(context, R.string.unit_hour)}"
            }
            else -> {
                val d = s / 86_400
                val h = s % 86_400 / 3_600
                if (h > 0) "$d${unitString(context, R.string.unit_day)} $h${unitString(context, R.string.unit_hour)}"
                else "$d${unitString(context, R.string.unit_day)}"
            }
        }
    }

    private fun unitString(context: Context, resId: Int): String = context.getString(resId)

    /**
     * 判定消息是否按 Markdown 渲染。读取 extras "client::display" -> "contentType"：
     * 缺省/非 "text/plain" 一律当 Markdown 渲染，"text/plain" 则按纯文本展示。
     */
    fun useMarkdown(extras: Map<String, Any>?): Boolean {
        if (extras == null) return true
        // A client::display value that is not a map counts as absent, so Markdown stays on.
        val display = extras["client::display"] as? Map<*, *> ?: return true
        return (display["contentType"] as? String) != "text/plain"
    }

    /** 沿键路径取值；某层缺失或最终类型不符时返回 null。*/
    fun <T : Any> getNestedValue(
        clazz: Class<T>,
        extras: Map<String, Any>?,
        vararg keys: String,
    ): T? {
        var cur: Any? = extras
        for (key in keys) {
            // A null at any level, including a null extras map, ends the walk with null. With no
            // keys, extras itself is returned if it is an instance of clazz.
            if (cur == null) return null
            cur = (cur as Map<*, *>)[key]
        }
        return if (clazz.isInstance(cur)) clazz.cast(cur) else null
    }

    /**
     * 解析 Message 的 extras 里的 "jalsano::ask"，取出结构化询问；不存在时返回 null。
     */
    fun parseAsk(message: Message): Ask? {
        val extras = message.extras
        // Returns null when jalsano::ask is absent or is not a map.
        val raw = getNestedValue(Map::class.java, extras, "jalsano::ask") ?: return null
        @Suppress("UNCHECKED_CAST") val map = raw as Map<String, Any?>
        // Options without a string id are skipped, and a missing label falls back to the id. For
        // example, an entry with id "y" and no label becomes an option labelled "y".
        val options = (map["options"] as? List<*>)?.mapNotNull {
            val m = it as? Map<String, Any?> ?: return@mapNotNull null
            val id = m["id"] as? String ?: return@mapNotNull null
            AskOption(id, m["label"] as? String ?: id, m["default"] == true)
        } ?: emptyList()
        // allowMulti and jsonFormat are true only for an actual Boolean true. Ids and expiresAt
        // accept any Number. askType and status default to open and pending.
        return Ask(
            (map["askQuestionId"] as? Number)?.toLong(),
            map["askType"] as? String ?: "open",
            map["status"] as? String ?: "pending",
            options,
            map["answer"] as? String,
            map["allowMulti"] == true,
            map["jsonFormat"] == true,
            (map["expiresAt"] as? Number)?.toLong(),
            AskForm.parseFields(map["fields"] as? List<*>),
            (map["parentQuestionId"] as? Number)?.toLong(),
        )
    }
}
