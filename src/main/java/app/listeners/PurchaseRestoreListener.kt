package app.listeners

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.dalralix.tabatatimer.MainActivity

class PurchaseRestoreListener(val billingClient: BillingClient, val activity: MainActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(responseCode: BillingResult) {
        // Nonzero result codes are dropped without a retry, and b() ignores its event too.
        if (responseCode.responseCode == 0) {
            billingClient.queryPurchasesAsync("subs", PurchaseResponseHandler(activity, billingClient))
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
