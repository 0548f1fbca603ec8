package qc

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient

internal class c_2 @JvmOverloads constructor(
    private val billingClient: BillingClient,
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) {
    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    private val listeners = mutableSetOf<Any>()
}
