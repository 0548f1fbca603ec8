/*
 * Tracks which history queries are still open and ends the billing connection once none are left;
 * add and remove share the instance lock.
 */
package qc

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient

internal class BillingLibraryConnectionHolder @JvmOverloads constructor(
    private val billingClient: BillingClient,
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) {
    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    private val listeners = mutableSetOf<Any>()

    @Synchronized
    fun add(listener: Any) {
        listeners.add(listener)
    }

    /**
     * Removing the last listener ends the client's connection, on the main thread.
     */
    @Synchronized
    fun remove(listener: Any) {
        listeners.remove(listener)
        // Also true when the removed entry was absent, which posts endConnection again.
        if (listeners.isEmpty()) {
            mainHandler.post { billingClient.endConnection() }
        }
    }
}
