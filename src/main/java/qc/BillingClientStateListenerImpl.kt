/*
 * Both the setup answer and each history answer are handled on the executor that utilsProvider.a()
 * gives. The shared BillingLibraryConnectionHolder counts the queries still open, so the
 * connection is ended only after the last answer.
 */
package qc

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.j_2
import rc.WorkRunnable

/**
 * Gets the billing connection's result and, when it is set up, hands the purchase history of both
 * product types to the listener. The connection ends once both answers are in.
 */
internal class BillingClientStateListenerImpl(
    private val listener: i_2,
    private val billingClient: BillingClient,
    private val utilsProvider: j_2
) : BillingClientStateListener {
    private val queries = BillingLibraryConnectionHolder(billingClient)

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        utilsProvider.a().execute(object : WorkRunnable() {
            override fun doWork() {
                // On any other code nothing is added to the holder, so the holder never ends the
                // connection.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                // Every query is kept before any starts, so an early answer can't end the
                // connection while another query is still to be made.
                val historyListeners = listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)
                    .associateWith { historyListener(it) }
                historyListeners.values.forEach { queries.add(it) }
                // Even if the library answers inline, removing the inapp listener still leaves
                // subs in the holder, so the connection stays open.
                historyListeners.forEach { (type, historyListener) ->
                    billingClient.queryPurchaseHistoryAsync(type, historyListener)
                }
            }
        })
    }

    override fun onBillingServiceDisconnected() {}

    private fun historyListener(type: String): PurchaseHistoryResponseListener =
        object : PurchaseHistoryResponseListener {
            override fun onPurchaseHistoryResponse(
                billingResult: BillingResult,
                records: List<PurchaseHistoryRecord>?
            ) {
                // Captured here because this, inside the WorkRunnable, would be the runnable, not
                // the listener the holder holds.
                val query = this
                utilsProvider.a().execute(object : WorkRunnable() {
                    override fun doWork() {
                        // billingResult is not read, so every answer goes to the listener, with a
                        // null list passed as empty.
                        listener.a(type, records.orEmpty())
                        // Removed only after the listener returns, so the connection stays open
                        // while the listener works.
                        queries.remove(query)
                    }
                })
            }
        }
}
