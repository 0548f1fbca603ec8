/*
 * Opens a BillingClient connection on request. a(listener) stores a listener, and b() then builds
 * the client on the UI executor and starts its connection, passing the listener, the client and
 * this object to BillingClientStateListenerImpl. If no listener has been set, b() does nothing.
 * The remaining overrides only return the executors and collaborators given to the constructor.
 */
package qc

import android.content.Context
import androidx.annotation.WorkerThread
import com.android.billingclient.api.BillingClient
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.j_2
import com.yandex.metrica.impl.ob.k_2
import com.yandex.metrica.impl.ob.l_2
import com.yandex.metrica.impl.ob.m_2
import com.yandex.metrica.impl.ob.n_2
import com.yandex.metrica.impl.ob.o_2
import java.util.concurrent.Executor
import rc.WorkRunnable

class d_2(
    private val context: Context,
    private val workerExecutor: Executor,
    private val uiExecutor: Executor,
    billingInfoStorage: n_2,
    private val billingInfoSender: m_2,
    private val billingInfoManager: l_2,
    private val updatePolicy: o_2
) : k_2, j_2 {
    private var listener: i_2? = null

    @WorkerThread
    override fun b() {
        // The field is read once, so the same listener is used for the null check and for the
        // connection, even if a(listener) runs meanwhile.
        val currentListener = listener
        if (currentListener != null) {
            uiExecutor.execute(object : WorkRunnable() {
                override fun doWork() {
                    val client = BillingClient.newBuilder(context)
                        .setListener(PurchasesUpdatedListenerImpl())
                        .enablePendingPurchases()
                        .build()
                    // this@d_2 passes the enclosing object, not the anonymous WorkRunnable,
                    // together with the client that was just built.
                    client.startConnection(BillingClientStateListenerImpl(currentListener, client, this@d_2))
                }
            })
        }
    }

    @Synchronized
    override fun a(listener: i_2) {
        this.listener = listener
    }

    override fun a() : Executor {
        return workerExecutor
    }

    override fun c() : Executor {
        return uiExecutor
    }

    override fun d() : m_2 {
        return billingInfoSender
    }

    override fun e() : l_2 {
        return billingInfoManager
    }

    override fun f() : o_2 {
        return updatePolicy
    }

}
