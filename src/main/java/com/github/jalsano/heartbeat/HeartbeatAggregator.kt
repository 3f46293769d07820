package com.github.jalsano.heartbeat

import com.github.jalsano.client.model.Application

/**
 * Rolls every heartbeat up the app tree: an application's status becomes the worst severity among its own beats and
 * every descendant's.
 *
 * Each node is computed once (memoised), and a cycle in parentIds is treated as a leaf instead of recursing forever.
 */
object HeartbeatAggregator {

    /** Max number of failing beat names carried per node. */
    const val MAX_ALERTING_NAMES = 3

    data class AppStatus(
        val severity: Severity,
        val alerting: Int,
        /** Total beats aggregated for this node (own + descendants). */
        val total: Int,
        /** Failing beats attached directly to this application. */
        val alertingSelf: Int = 0,
        /** Failing beats among all descendant applications, propagated level by level. */
        val alertingBelow: Int = 0,
        /** Up to [MAX_ALERTING_NAMES] names of failing beats: own ones first, then from direct children, … */
        val alertingNames: List<String> = emptyList()
    )

    private fun childrenMap(apps: List<Application>): HashMap<Long, MutableList<Long>> {
        val children = HashMap<Long, MutableList<Long>>()
        /**
         * Apps with a null parentId are roots. Child lists keep the input order, which decides
         * whose names fill alertingNames first.
         */
        apps.forEach { app -> app.parentId?.let { children.getOrPut(it) { mutableListOf() }.add(app.id) } }
        return children
    }

    /** appId → aggregated status (own beats + whole subtree), one entry per application in [apps]. */
    fun aggregate(apps: List<Application>, heartbeats: List<Heartbeat>): Map<Long, AppStatus> {
        val children = childrenMap(apps)
        // A null name becomes "", so the "#id" fallback further down applies to it.
        val appNames = apps.associate { it.id to (it.name ?: "") }
        // Beats whose appid matches no application in apps are never reached.
        val byApp = heartbeats.groupBy { it.appid }
        val memo = HashMap<Long, AppStatus>()
        val visiting = HashSet<Long>()

        fun compute(appId: Long): AppStatus {
            memo[appId]?.let { return it }
            // A node already on the call stack yields an empty status, which is not memoised.
            if (!visiting.add(appId)) return AppStatus(Severity.NONE, 0, 0) // cycle in parentIds
            var severity = Severity.NONE
            val names = ArrayList<String>(MAX_ALERTING_NAMES)
            var total = 0
            var alertingSelf = 0
            var alertingBelow = 0
            byApp[appId]?.forEach {
                val s = HeartbeatStatus.severityOf(it)
                total++
                if (s == Severity.ALERT) {
                    alertingSelf++
                    if (names.size < MAX_ALERTING_NAMES && it.name.isNotBlank()) names.add(it.name)
                }
                // Relies on Severity's declaration order: a higher ordinal is worse, and the worst
                // one wins.
                if (s.ordinal > severity.ordinal) severity = s
            }
            children[appId]?.forEach { childId ->
                val child = compute(childId)
                total += child.total
                // child.alerting already covers the child's whole subtree. Example: one failing
                // own beat plus a child with 2 gives alerting 3, self 1, below 2.
                alertingBelow += child.alerting
                // A failing child adds its application name, not its beat names, and only while
                // fewer than MAX_ALERTING_NAMES names are held.
                if (child.alerting > 0 && names.size < MAX_ALERTING_NAMES) {
                    names.add(appNames[childId].orEmpty().ifBlank { "#$childId" })
                }
                if (child.severity.ordinal > severity.ordinal) severity = child.severity
            }
            visiting.remove(appId)
            return AppStatus(severity, alertingSelf + alertingBelow, total, alertingSelf, alertingBelow, names)
                .also { memo[appId] = it }
        }

        // Every app is computed, so the returned memo has an entry for each of them.
        apps.forEach { compute(it.id) }
        return memo
    }

    fun subtreeHeartbeats(appId: Long, apps: List<Application>, heartbeats: List<Heartbeat>): List<Heartbeat> {
        val children = childrenMap(apps)
        val byApp = heartbeats.groupBy { it.appid }
        val result = mutableListOf<Heartbeat>()
        val seen = HashSet<Long>()
        val queue = ArrayDeque<Long>()
        queue.add(appId)
        while (queue.isNotEmpty()) {
            // removeLast makes this a depth-first walk. seen stops cycles and repeated nodes.
            val current = queue.removeLast()
            if (!seen.add(current)) continue
            byApp[current]?.let { result.addAll(it) }
            children[current]?.forEach { queue.add(it) }
        }
        return result
    }
}
