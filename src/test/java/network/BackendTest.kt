/*
 * Each test starts a fresh server, points the proxy at it and stores base_url. call then queues
 * one answer per request and checks the request line that arrives.
 */
package network

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import settings.AppSettings

/**
 * MockWebServer stands for the backend: requests to the stored base URL on a backend host reach it
 * through the JVM's HTTP proxy settings.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    val server = MockWebServer()

    @Before
    fun startBackend() {
        server.start()
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
        store("base_url", "$BACKEND/")
    }

    @After
    fun stopBackend() = server.shutdown()

    companion object {
        const val BACKEND = "http://api.backend.example"
    }

    fun store(key: String, value: String) = AppSettings.preferences.edit().putString(key, value).commit()

    /** Runs the call against an empty JSON answer, checks "METHOD /path?query", and returns the request. */
    fun call(call: Call<*>, expected: String): RecordedRequest {
        server.enqueue(MockResponse().setBody("{}"))
        // Fails if the answer did not parse to a body.
        assertNotNull(call.execute().body())
        return server.takeRequest().also { assertEquals(expected, it.requestLine.removeSuffix(" HTTP/1.1").replace(BACKEND, "")) }
    }
}
