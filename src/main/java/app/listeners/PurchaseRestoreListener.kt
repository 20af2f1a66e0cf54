package app.listeners

import com.dalralix.tabatatimer.MainActivity

class PurchaseRestoreListener(val billingClient: d.a.a.a.b_2, val activity: MainActivity) : d.a.a.a.d_2 {

    override fun a(responseCode: d.a.a.a.f_2) {
        // Nonzero result codes are dropped without a retry, and b() ignores its event too.
        if (responseCode.a == 0) {
            billingClient.a("subs", PurchaseResponseHandler(activity, billingClient))
        }
    }

    override fun b() {
    }
}
