/*
 * Once billing setup reports response code 0, it requests subscription details for the activity's
 * yearly and monthly product IDs and then queries existing subscription purchases. The details
 * request is built directly on BillingClientImpl and reported to a SkuDetailsListener. If the
 * client is not ready, the listener gets SERVICE_DISCONNECTED with null details. Otherwise each ID
 * becomes a RequestedSku and a SkuDetailsQuery is scheduled with a SkuDetailsTimeout. Purchases go
 * to ProductsQueryListener. Failed setup and disconnection do nothing.
 */
package app.billing

import android.text.TextUtils
import com.dalralix.mybilling.MyBillingActivity
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.RequestedSku
import com.android.billingclient.api.SkuDetailsQuery
import com.android.billingclient.api.SkuDetailsTimeout
import com.android.billingclient.util.BillingHelper
import java.util.ArrayList

class BillingSetupListener(val activity: MyBillingActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any nonzero setup result skips both the details query and the purchases query.
        if (billingResult.responseCode == 0) {
            val skuList = ArrayList<String>()
            skuList.add(activity.yearProductId)
            skuList.add(activity.monthProductId)
            val client = activity.mBillingClient
            val skuDetailsListener = SkuDetailsListener(activity)
            // The cast throws ClassCastException if mBillingClient is any other BillingClient
            // implementation.
            val clientImpl = client as BillingClientImpl
            if (!clientImpl.isReady) {
                skuDetailsListener.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null)
            } else if (TextUtils.isEmpty("subs")) {
                BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU type can't be empty.")
                skuDetailsListener.onSkuDetailsResponse(BillingResults.EMPTY_SKU_TYPE, null)
            } else {
                val skus = ArrayList<RequestedSku>()
                for (sku in skuList) {
                    if (TextUtils.isEmpty(sku)) {
                        // This throw escapes onBillingSetupFinished before anything is scheduled,
                        // so the purchases query below is skipped too.
                        throw IllegalArgumentException("SKU must be set.")
                    }
                    skus.add(RequestedSku(sku))
                }
                // Report the client's current result when the query could not be scheduled.
                if (clientImpl.executeWithTimeout(SkuDetailsQuery(clientImpl, "subs", skus, skuDetailsListener), 30000L, SkuDetailsTimeout(skuDetailsListener), clientImpl.callbackHandler()) == null) {
                    skuDetailsListener.onSkuDetailsResponse(clientImpl.currentResult(), null)
                }
            }
            // Runs whichever details branch was taken, including when the client was not ready.
            activity.mBillingClient.queryPurchasesAsync("subs", ProductsQueryListener(activity))
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
