/*
 * Caches the product details from a query in the activity's skuDetailsMap, keyed by SKU, and then
 * posts ShowPricesRunnable so that the prices are shown.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;
import com.dalralix.mybilling.MyBillingActivity;

import com.android.billingclient.api.BillingResult;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SkuDetailsListener {
    public final MyBillingActivity activity;

    public SkuDetailsListener(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        MyBillingActivity myBillingActivity = this.activity;
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "p0");
        // Only code 0 (OK) is handled; with any other code nothing is cached or shown. On OK, a
        // null list fails the not-null check and throws.
        if (billingResult.getResponseCode() == 0) {
            Intrinsics.checkNotNull(list);
            for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                Map<String, SkuDetails> map = myBillingActivity.skuDetailsMap;
                String sku = skuDetails.getSku();
                Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
                Intrinsics.checkNotNullExpressionValue(skuDetails, "skuDetails");
                // A repeated SKU replaces the earlier entry, so the last one in the list wins.
                map.put(sku, skuDetails);
            }
            // Posting after the loop means the runnable reads a map that already holds every
            // product from this response.
            myBillingActivity.runOnUiThread(new ShowPricesRunnable(myBillingActivity));
        }
    }
}
