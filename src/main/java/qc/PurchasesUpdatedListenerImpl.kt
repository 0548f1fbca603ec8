/*
 * Supplies the purchases-updated listener that the billing client's builder takes, and ignores
 * every update.
 */
package qc

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The monitor starts no purchase flow, so it has nothing to do with their updates.
 */
internal class PurchasesUpdatedListenerImpl : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {}
}
