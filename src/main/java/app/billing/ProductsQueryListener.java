/*
 * Hides the pay buttons once a purchases query succeeds and returns at least one purchase, by
 * posting HidePayButtonsRunnable.
 */
package app.billing;

import com.dalralix.mybilling.MyBillingActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductsQueryListener implements PurchasesResponseListener {
    public final MyBillingActivity activity;

    public ProductsQueryListener(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        MyBillingActivity myBillingActivity = this.activity;
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "p02");
        Intrinsics.checkNotNullParameter(list, "p1");
        // Response code 0 is the Billing library's OK code; an empty list or any other code leaves
        // the buttons as they are. runOnUiThread moves the view change onto the UI thread,
        // whatever thread delivers this callback.
        if (billingResult.getResponseCode() == 0 && (!list.isEmpty())) {
            myBillingActivity.runOnUiThread(new HidePayButtonsRunnable(myBillingActivity));
        }
    }
}
