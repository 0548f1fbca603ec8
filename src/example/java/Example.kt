/*
 * Runs the app's REST client against a MockWebServer that every plain-HTTP request reaches through
 * the JVM proxy properties, and prints each request the server recorded. It then drives d_2 with
 * executors that run each task on the calling thread, and prints what its purchase-history
 * listener gets. The settings are stored before getApiService, which reads base_url when it builds
 * the service.
 */
import android.os.Looper
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.gson.JsonObject
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.l_2
import com.yandex.metrica.impl.ob.m_2
import com.yandex.metrica.impl.ob.n_2
import com.yandex.metrica.impl.ob.o_2
import java.util.concurrent.Executor
import network.ApiClient
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qc.d_2
import settings.AppSettings

/**
 * The README's run command: Robolectric starts the app, and this plays what is around it, the
 * backend (MockWebServer), the stored input, the callers and the metrics library.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val backend = MockWebServer()
        backend.setDispatcher(object : Dispatcher() {
            // Answers every request with an empty JSON object, so no response has to be queued for
            // each call.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{}")
        })
        backend.start()
        // Only the http.* properties are set, so the stored base URL must be plain http for its
        // host to be proxied to the mock server.
        System.setProperty("http.proxyHost", backend.hostName)
        System.setProperty("http.proxyPort", backend.port.toString())
        AppSettings.preferences.edit()
            .putString("base_url", "http://api.backend.example/")
            .putString("session", "example-session")
            .putString("city", "Riga")
            .putString("branch", """{"id":7}""")
            .putBoolean("delivery", true)
            .commit()

        val api = ApiClient.getApiService(false)
        api.getAbout(System.currentTimeMillis()).execute()
        api.sendOrder(JsonObject().apply { addProperty("comment", "by the door") }).execute()
        val image = RequestBody.create(MediaType.get("image/jpeg"), "JPEG")
        api.sendChatImage("photo.jpg", MultipartBody.Part.createFormData("image", "photo.jpg", image)).execute()
        // execute() blocks until each answer arrives, so all three requests are already recorded
        // and takeRequest never waits.
        repeat(backend.requestCount) {
            val request = backend.takeRequest()
            println("${request.requestLine}\n${request.headers}${request.body.readUtf8()}\n")
        }
        backend.shutdown()

        val direct = Executor { it.run() }
        val monitor = d_2(
            RuntimeEnvironment.getApplication(), direct, direct,
            object : n_2 {}, object : m_2 {}, object : l_2 {}, object : o_2 {}
        )
        monitor.a(object : i_2 {
            override fun a(type: String, records: List<PurchaseHistoryRecord>) =
                println("Purchase history of $type: ${records.size} records")
        })
        monitor.b()
        // Runs the tasks posted to the main looper, which Robolectric holds until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
