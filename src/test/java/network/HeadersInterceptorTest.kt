/*
 * Fetches pages through getUrl against the mock backend and checks the headers that the stored
 * values turn into. It also checks that the device UUID stays the same, and that a rejected
 * request still reaches the stored base URL.
 */
package network

import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import settings.AppSettings

class HeadersInterceptorTest : BackendTest() {
    private fun get(url: String = "$BACKEND/page", expected: String = "GET /page", fromSettings: Boolean = false): RecordedRequest =
        call(ApiClient.getApiService(fromSettings).getUrl(url, emptyMap(), emptyMap()), expected)

    private fun storeDelivery(delivery: Boolean) = AppSettings.preferences.edit().putBoolean("delivery", delivery).commit()

    @Test
    fun backendRequestsCarryTheStoredValues() {
        mapOf(
            "uuid" to "u-1", "chain" to "5", "token_authorization" to "auth", "language" to "lv", "project" to "p",
            "token_device" to "device", "branch_id" to "3", "city" to "Riga", "session" to "s", "token_access" to "access",
            "account" to "42", "branch" to """{"id":7}"""
        ).forEach { (key, value) -> store(key, value) }
        storeDelivery(true)
        // The test expects District 7 from the branch JSON, since delivery is true, and Branch 3
        // from branch_id.
        val expected = mapOf(
            "User-Agent" to "Android 15; robolectric robolectric", "charset" to "UTF-8", "Token-Authorization" to "auth",
            "Manufacturer" to "robolectric", "UUID" to "u-1",
            "signature" to "808f25220a5a5c9c42b26247a1bfe6791085c7fe14481f406671f9c951d3c3b8", "Token-Device" to "device",
            "platform" to "android", "chain" to "5", "Branch" to "3", "City" to "Riga", "language" to "lv", "Project" to "p",
            "session" to "s", "District" to "7", "Token-Access" to "access", "Account" to "42"
        )
        val request = get(fromSettings = true)
        // Maps each expected name to what arrived, so a missing header shows as null in the
        // failure.
        assertEquals(expected, expected.keys.associateWith { request.getHeader(it) })
    }

    @Test
    fun theDeviceUuidIsGeneratedOnceAndKept() {
        val first = ApiClient.getApiService(false)
        // The test expects a uuid to be stored once a service is built; !! fails otherwise.
        val uuid = AppSettings.mUserSettings.getUuid()!!
        val sent = listOf(first, first, ApiClient.getApiService(false)).map {
            call(it.getUrl("$BACKEND/", emptyMap(), emptyMap()), "GET /").getHeader("UUID")
        }
        assertEquals(listOf(uuid, uuid, uuid), sent)
    }

    @Test
    fun aRejectedRequestFallsBackToTheBaseUrl() {
        // The test expects this request to end up at the mock server's /fallback/ path.
        store("base_url", server.url("/fallback/").toString())
        // OkHttp rejects non-ASCII characters in a header value, so this city can't be sent as a
        // header.
        store("city", "Москва")
        get(expected = "GET /fallback/")
    }

    @Test
    fun headerBranches() {
        // server.url is on the server's own host, not BACKEND's, and the test expects no UUID
        // header there.
        assertNull(get(server.url("/other").toString(), "GET /other").getHeader("UUID"))
        assertEquals("0", get().getHeader("Branch"))
        val branchHeaders = { get().let { it.getHeader("District") to it.getHeader("Pickup") } }
        store("branch", """{"id":7}""")
        storeDelivery(true)
        // Traced: delivery true sends the branch id as District, false sends it as Pickup, and id
        // 0 sends neither.
        assertEquals("7" to null, branchHeaders())
        storeDelivery(false)
        assertEquals(null to "7", branchHeaders())
        store("branch", """{"id":0}""")
        assertEquals(null to null, branchHeaders())
    }
}
