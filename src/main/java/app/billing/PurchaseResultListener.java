/*
 * Reacts to purchase updates from the billing flow by opening the app's main screen.
 */
package app.billing;

import android.content.Intent;

import com.dalralix.mybilling.MyBillingActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseResultListener implements PurchasesUpdatedListener {
    public final MyBillingActivity activity;

    public PurchaseResultListener(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        MyBillingActivity myBillingActivity = this.activity;
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "p0");
        // A non-OK code or a null list takes this branch, and it does exactly what the success
        // path below does: it starts an explicit intent naming packageName + ".MainActivity", so
        // package p gives p.MainActivity. Neither path reads the purchases or finishes this
        // activity.
        if (billingResult.getResponseCode() != 0 || list == null) {
            Intent putExtras = new Intent().setClassName(myBillingActivity, myBillingActivity.getPackageName() + ".MainActivity");
            myBillingActivity.startActivity(putExtras);
            return;
        }
        Intent putExtras2 = new Intent().setClassName(myBillingActivity, myBillingActivity.getPackageName() + ".MainActivity");
        myBillingActivity.startActivity(putExtras2);
    }
}
