/*
 * End-to-end test: a token appears among the server's online clients only once WebSocketService
 * has an open stream for it.
 */
package com.github.jalsano.api

import com.github.jalsano.Settings
import com.github.jalsano.service.ConnectionState
import com.github.jalsano.service.WebSocketService
import com.github.jalsano.stubs.Phone
import com.github.jalsano.stubs.ServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnlineClientsTest {
    @Test
    fun onlineClientsAreTheTokensWithAnOpenStream() {
        val server = ServerStandIn().seed().start()
        val settings = Settings(RuntimeEnvironment.getApplication()).apply {
            url = server.url
            token = server.addClient("admin")
        }
        val api = ClientFactory.clientToken(settings).createService(OnlineClientApi::class.java)
        // Before the service starts, no token is online.
        assertEquals(emptyList<String>(), api.getOnlineTokens().execute().body())

        WebSocketService.start(RuntimeEnvironment.getApplication())
        Phone.startServices()
        assertTrue(Phone.waitUntil { ConnectionState.current == ConnectionState.Status.CONNECTED })
        assertTrue(Phone.waitUntil { api.getOnlineTokens().execute().body() == listOf(settings.token) })
        // set reports false when the status is already CONNECTED.
        assertFalse(ConnectionState.set(ConnectionState.Status.CONNECTED))
        Phone.stopServices()
        server.shutdown()
    }
}
