/*
 * After a successful billing setup, it queries subscription purchases and passes the results to
 * PurchaseResponseHandler along with the activity and the same billing client.
 */
package app.listeners

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.dalralix.tabatatimer.MainActivity

class PurchaseRestoreListener(val billingClient: BillingClient, val activity: MainActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Nonzero result codes are dropped without a retry, and onBillingServiceDisconnected
        // ignores its event too.
        if (billingResult.responseCode == 0) {
            // Uses the client this listener was constructed with, not one read from the activity.
            billingClient.queryPurchasesAsync("subs", PurchaseResponseHandler(activity, billingClient))
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
