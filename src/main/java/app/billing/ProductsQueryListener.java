package app.billing;

import com.dalralix.mybilling.MyBillingActivity;

import d.a.a.a.f_2;
import d.a.a.a.g_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hides the pay buttons only when the query succeeds with at least one entry. A failure or an
 * empty list leaves them shown. A null list throws.
 */
public final class ProductsQueryListener implements g_2 {
    public final MyBillingActivity activity;

    public ProductsQueryListener(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    @Override
    public final void a(f_2 billingResult, List list) {
        MyBillingActivity myBillingActivity = this.activity;
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "p02");
        Intrinsics.checkNotNullParameter(list, "p1");
        if (billingResult.a == 0 && (!list.isEmpty())) {
            myBillingActivity.runOnUiThread(new HidePayButtonsRunnable(myBillingActivity));
        }
    }
}
