/*
 * Runs d_2 under Robolectric with BillingClient shadowed, then checks which product types were
 * queried, what the listener got, and whether endConnection ran.
 */
package qc

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.l_2
import com.yandex.metrica.impl.ob.m_2
import com.yandex.metrica.impl.ob.n_2
import com.yandex.metrica.impl.ob.o_2
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * instrumentedPackages lets Robolectric shadow the billing classes, which lie outside the Android
 * framework.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.android.billingclient.api"], shadows = [BillingMonitorTest.ShadowBillingClient::class])
class BillingMonitorTest {
    /** A billing service with one purchase of each type, whose setup answers with setupCode. */
    @Implements(BillingClient::class)
    class ShadowBillingClient {
        companion object {
            /**
             * Shared by every shadow instance and kept across tests, hence the reset in
             * resetBillingService.
             */
            var setupCode = 0
            val queried = mutableListOf<String>()
            var ended = false
        }

        @Implementation
        fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(BillingResult(setupCode))

        @Implementation
        fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
            queried += skuType
            // Answers inline, before queryPurchaseHistoryAsync returns. This is the order that
            // BillingClientStateListenerImpl guards against by adding every query first.
            listener.onPurchaseHistoryResponse(BillingResult(0), listOf(PurchaseHistoryRecord("""{"type":"$skuType"}""")))
        }

        @Implementation
        fun endConnection() {
            ended = true
        }
    }

    /**
     * Maps each product type to the original JSON of each record the listener got.
     */
    private val history = mutableMapOf<String, List<String>>()
    private val direct = Executor { it.run() }

    /**
     * Only the third executor can be swapped; the others are always direct.
     */
    private fun monitor(uiExecutor: Executor = direct) = d_2(
        RuntimeEnvironment.getApplication(), direct, uiExecutor, object : n_2 {}, object : m_2 {}, object : l_2 {}, object : o_2 {}
    )

    private fun monitorWithListener() = monitor().apply {
        a(object : i_2 {
            override fun a(type: String, records: List<PurchaseHistoryRecord>) {
                history[type] = records.map { it.originalJson }
            }
        })
    }

    @Before
    fun resetBillingService() {
        ShadowBillingClient.setupCode = BillingClient.BillingResponseCode.OK
        ShadowBillingClient.queried.clear()
        ShadowBillingClient.ended = false
    }

    @Test
    fun handsThePurchaseHistoryToTheListenerAndEndsTheConnection() {
        monitorWithListener().b()
        // BillingLibraryConnectionHolder posts endConnection to the main looper, so it runs only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("inapp" to listOf("""{"type":"inapp"}"""), "subs" to listOf("""{"type":"subs"}""")), history)
        assertTrue(ShadowBillingClient.ended)
    }

    @Test
    fun withoutListenerOrSetupNothingIsQueried() {
        val posted = mutableListOf<Runnable>()
        // This executor only collects tasks; with no listener given, the test expects none.
        monitor(Executor { posted += it }).b()
        assertEquals(emptyList<Runnable>(), posted)

        // Any code other than OK; the test expects no query and no history.
        ShadowBillingClient.setupCode = 3
        monitorWithListener().b()
        assertEquals(emptyList<String>() to emptyMap<String, List<String>>(), ShadowBillingClient.queried to history)
    }
}
