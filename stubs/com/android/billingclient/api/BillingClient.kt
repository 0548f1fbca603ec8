/*
 * Stand-in for the billing library, which no registry reachable here serves: the members that the
 * billing monitor calls, and nothing more. It answers unpaid: the setup succeeds and the purchase
 * history of every product type is empty.
 */
package com.android.billingclient.api

import android.content.Context

class BillingClient private constructor() {
    object BillingResponseCode {
        const val OK = 0
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        fun setListener(listener: PurchasesUpdatedListener) = this

        fun enablePendingPurchases() = this

        fun build() = BillingClient()
    }

    /**
     * Calls back at once with OK, while the library binds to the Play service and answers later.
     */
    fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    /**
     * Answers inline with an empty list, while the library answers later.
     */
    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(BillingResult(BillingResponseCode.OK), emptyList())

    fun endConnection() {}

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int)

class Purchase

class PurchaseHistoryRecord(val originalJson: String)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(billingResult: BillingResult, records: List<PurchaseHistoryRecord>?)
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}
