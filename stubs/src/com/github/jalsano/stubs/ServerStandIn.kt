// Stand-in for the push server, which cannot be had here: a small in-memory server on okhttp's
// MockWebServer that serves the calls the app makes (client tokens, applications, messages and
// their stream, heartbeats with their check history, online clients, sign-up and password reset).
package com.github.jalsano.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** The push server's stand-in: in-memory state behind the app's HTTP and WebSocket calls. */
class ServerStandIn {
    data class User(val name: String, val pass: String)
    data class App(val id: Long, val name: String, val parentId: Long?, val token: String)
    data class Check(val ts: OffsetDateTime, val success: Boolean, val durationMs: Long, val error: String?)
    data class Beat(
        val id: Long, val appid: Long, val name: String, val intervalSec: Long, val graceSec: Long,
        var paused: Boolean = false, val checks: MutableList<Check> = CopyOnWriteArrayList(),
    )

    private val gson = Gson()
    private val server = MockWebServer()
    private val users = mutableMapOf<String, User>()
    private val clients = mutableMapOf<String, String>()
    private val apps = mutableListOf<App>()
    private val messages = mutableListOf<Map<String, Any?>>()
    private val beats = mutableListOf<Beat>()
    private val streams = CopyOnWriteArrayList<Pair<String, WebSocket>>()
    val passwordResets = CopyOnWriteArrayList<String>()
    private var nextId = 1L

    val url: String get() = server.url("/").toString()

    /** How many requests reached the server so far. */
    val requestCount: Int get() = server.requestCount

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@ServerStandIn) {
                route(request)
            }
        }
    }

    fun start(port: Int = 0): ServerStandIn = apply { server.start(port) }

    fun shutdown() = server.shutdown()

    /** A user, an application with a child application, heartbeats in each state and a few messages. */
    fun seed(): ServerStandIn = apply {
        addUser("admin", "admin")
        val servers = addApp("Servers", null)
        val web = addApp("Web", servers.id)
        val now = OffsetDateTime.now(ZoneOffset.UTC)
        addBeat(servers.id, "nightly backup", 3600, 600).also { beat ->
            (1..48).forEach { addCheck(beat.id, true, 120, null, now.minusMinutes(30L * it)) }
        }
        addBeat(web.id, "shop frontend", 300, 60).also { beat ->
            (1..20).forEach { addCheck(beat.id, it > 3, 250, if (it > 3) null else "HTTP 502", now.minusMinutes(5L * it)) }
        }
        addBeat(web.id, "cache warmer", 600, 60)
        addBeat(servers.id, "old cron", 60, 30).paused = true
        addMessage(servers.id, "Backup finished", "All volumes saved.", 5, null)
        addMessage(web.id, "Shop frontend is down", "The shop did not answer.", 8,
            mapOf("downtime_sec" to 4380, "fail_reason" to "HTTP 502 Bad Gateway"))
    }

    @Synchronized fun addUser(name: String, pass: String) = User(name, pass).also { users[name] = it }

    /** A client token for [user], as a login through `POST /client` gives. */
    @Synchronized fun addClient(user: String): String = ("C" + UUID.randomUUID().toString().take(12)).also { clients[it] = user }

    @Synchronized fun addApp(name: String, parentId: Long?) =
        App(nextId++, name, parentId, "A" + UUID.randomUUID().toString().take(12)).also { apps += it }

    @Synchronized fun addBeat(appid: Long, name: String, intervalSec: Long, graceSec: Long) =
        Beat(nextId++, appid, name, intervalSec, graceSec).also { beats += it }

    @Synchronized fun addCheck(
        beatId: Long, success: Boolean, durationMs: Long = 100, error: String? = null,
        ts: OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC),
    ) {
        beats.first { it.id == beatId }.checks += Check(ts.truncatedTo(ChronoUnit.SECONDS), success, durationMs, error)
    }

    /** Stores a message and pushes it to every open stream. */
    @Synchronized fun addMessage(appid: Long, title: String?, text: String?, priority: Int, extras: Map<String, Any?>?): Map<String, Any?> {
        val message = mapOf(
            "id" to nextId++, "appid" to appid, "title" to title, "message" to text, "priority" to priority,
            "date" to OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString(), "extras" to extras,
        )
        messages += message
        val json = gson.toJson(message)
        streams.forEach { it.second.send(json) }
        return message
    }

    @Synchronized fun apps(): List<App> = apps.toList()

    @Synchronized fun beats(): List<Beat> = beats.toList()

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.trimEnd('/')
        val method = request.method
        val clientUser = clients[request.getHeader(TOKEN_HEADER).orEmpty()]
        return when {
            method == "POST" && path == "/client" -> createClient(request)
            method == "POST" && path == "/user/register" -> register(request)
            method == "POST" && path == "/user/reset-password" -> resetPassword(request)
            method == "POST" && path == "/message" -> postMessage(request)
            clientUser == null -> error(401, "Unauthorized", "you need to provide a valid client token")
            path == "/stream" -> stream(request.getHeader(TOKEN_HEADER)!!)
            path == "/application" -> json(apps.map { mapOf("id" to it.id, "name" to it.name, "parentId" to it.parentId, "token" to it.token) })
            path == "/message" -> json(mapOf("messages" to messages.reversed().take(url.queryParameter("limit")?.toIntOrNull() ?: 100)))
            path == "/heartbeat" -> json(beats.map { beatJson(it) })
            path == "/client/online" -> json(streams.map { it.first }.distinct())
            path.startsWith("/monitor-history/heartbeat/") -> history(path, url.queryParameter("bucket"), url.queryParameter("limit"))
            else -> error(404, "Not Found", "no such endpoint")
        }
    }

    private fun createClient(request: RecordedRequest): MockResponse {
        val auth = request.getHeader("Authorization")?.removePrefix("Basic ") ?: ""
        val (name, pass) = runCatching { String(Base64.getDecoder().decode(auth)).split(":", limit = 2) }
            .getOrNull()?.takeIf { it.size == 2 } ?: listOf("", "")
        if (users[name]?.pass != pass || pass.isEmpty()) return error(401, "Unauthorized", "wrong user name or password")
        val token = addClient(name)
        val body = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)
        return json(mapOf("id" to nextId++, "name" to body?.get("name")?.asString.orEmpty(), "token" to token))
    }

    private fun register(request: RecordedRequest): MockResponse {
        val body = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)
        val email = body?.get("email")?.asString.orEmpty()
        val pass = body?.get("pass")?.asString.orEmpty()
        return when {
            !EMAIL.matches(email) -> error(400, "Bad Request", "this is not a valid e-mail address")
            pass.length < 6 -> error(400, "Bad Request", "the password is too short")
            users.containsKey(email) -> error(409, "Conflict", "this e-mail address is already registered")
            else -> {
                addUser(email, pass)
                json(mapOf("email" to email, "verified" to false))
            }
        }
    }

    private fun resetPassword(request: RecordedRequest): MockResponse {
        val email = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)?.get("email")?.asString.orEmpty()
        if (!EMAIL.matches(email)) return error(400, "Bad Request", "this is not a valid e-mail address")
        passwordResets += email
        return MockResponse().setResponseCode(200)
    }

    private fun postMessage(request: RecordedRequest): MockResponse {
        val app = apps.firstOrNull { it.token == request.getHeader(TOKEN_HEADER) }
            ?: return error(401, "Unauthorized", "you need to provide a valid application token")
        val body = gson.fromJson(request.body.readUtf8(), Map::class.java) ?: emptyMap<String, Any?>()
        @Suppress("UNCHECKED_CAST")
        return json(addMessage(app.id, body["title"] as? String, body["message"] as? String,
            (body["priority"] as? Number)?.toInt() ?: 0, body["extras"] as? Map<String, Any?>))
    }

    private fun stream(token: String): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            streams += token to webSocket
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            streams.removeIf { it.second == webSocket }
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            streams.removeIf { it.second == webSocket }
        }
    })

    /** Status from the checks: paused, pending without any, alerting after a failure or when overdue. */
    private fun beatJson(beat: Beat): Map<String, Any?> {
        val last = beat.checks.maxByOrNull { it.ts }
        val overdue = last != null &&
            Duration.between(last.ts, OffsetDateTime.now(ZoneOffset.UTC)).seconds > beat.intervalSec + beat.graceSec
        val status = when {
            beat.paused -> "paused"
            last == null -> "pending"
            !last.success || overdue -> "alerting"
            else -> "ok"
        }
        return mapOf(
            "id" to beat.id, "appid" to beat.appid, "name" to beat.name, "status" to status,
            "lastPing" to last?.ts?.toString(), "intervalSec" to beat.intervalSec, "graceSec" to beat.graceSec,
        )
    }

    /** Buckets of the last 24 hours, 7 days or 30 days, or the newest [limit] checks. */
    private fun history(path: String, bucket: String?, limit: String?): MockResponse {
        val parts = path.removePrefix("/monitor-history/heartbeat/").split("/")
        val beat = beats.firstOrNull { it.id == parts[0].toLongOrNull() } ?: return error(404, "Not Found", "no such heartbeat")
        val checks = beat.checks.sortedByDescending { it.ts }
        if (parts.getOrNull(1) == "log") {
            return json(checks.take(limit?.toIntOrNull() ?: 50).mapIndexed { i, c ->
                mapOf("ts" to c.ts.toString(), "id" to i + 1, "success" to c.success, "durationMs" to c.durationMs,
                    "statusCode" to if (c.success) 200 else 502, "error" to c.error)
            })
        }
        val (size, count) = BUCKETS[bucket] ?: return error(400, "Bad Request", "unknown bucket")
        val now = OffsetDateTime.now(ZoneOffset.UTC)
        val rows = checks.filter { it.ts.isAfter(now.minus(size.multipliedBy(count))) }
            .groupBy { it.ts.toEpochSecond() / size.seconds }
            .toSortedMap()
            .map { (slot, inSlot) ->
                mapOf(
                    "bucket" to bucket, "bucketTs" to OffsetDateTime.ofInstant(java.time.Instant.ofEpochSecond(slot * size.seconds), ZoneOffset.UTC).toString(),
                    "checksCount" to inSlot.size, "successCount" to inSlot.count { it.success },
                    "failCount" to inSlot.count { !it.success }, "sumDurationMs" to inSlot.sumOf { it.durationMs },
                    "minDurationMs" to inSlot.minOf { it.durationMs }, "maxDurationMs" to inSlot.maxOf { it.durationMs },
                    "lastStatus" to if (inSlot.maxBy { it.ts }.success) "ok" else "fail",
                )
            }
        return json(rows)
    }

    private fun json(value: Any?) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun error(code: Int, error: String, description: String) =
        json(mapOf("error" to error, "errorDescription" to description)).setResponseCode(code)

    companion object {
        const val TOKEN_HEADER = "X-Jalsano-Key"
        private val EMAIL = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")
        private val BUCKETS = mapOf(
            "1h" to (Duration.ofHours(1) to 24L), "6h" to (Duration.ofHours(6) to 28L), "1d" to (Duration.ofDays(1) to 30L),
        )

        /** Runs the stand-in alone: `ServerStandIn [port]`, seeded, until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ServerStandIn().seed().start(args.firstOrNull()?.toInt() ?: 0)
            println("Server stand-in at ${server.url} (user admin, password admin)")
            Thread.currentThread().join()
        }
    }
}
