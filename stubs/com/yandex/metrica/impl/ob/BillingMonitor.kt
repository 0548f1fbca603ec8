/*
 * Stand-in for the metrics library's interfaces that its billing monitor implements and takes:
 * the members that the project calls, and nothing more.
 */
package com.yandex.metrica.impl.ob

import com.android.billingclient.api.PurchaseHistoryRecord
import java.util.concurrent.Executor

/** Gets the purchase history of one product type. */
interface i_2 {
    fun a(type: String, records: List<PurchaseHistoryRecord>)
}

/** What the monitor's parts run on and work with. */
interface j_2 {
    fun a(): Executor

    fun c(): Executor

    fun d(): m_2

    fun e(): l_2

    fun f(): o_2
}

/** The billing monitor: takes its listener, then reads the history on a worker thread. */
interface k_2 {
    fun a(listener: i_2)

    fun b()
}

/** Billing info manager. */
interface l_2

/** Billing info sender. */
interface m_2

/** Billing info storage. */
interface n_2

/** Update policy. */
interface o_2
