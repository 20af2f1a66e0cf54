/*
 * Makes the activity's pay-buttons container invisible when run; ProductsQueryListener posts it
 * through runOnUiThread. INVISIBLE keeps the container's layout space, unlike the GONE used by the
 * purchase-button listeners.
 */
package app.billing;

import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.dalralix.mybilling.MyBillingActivity;
import com.dalralix.tabatatimer.R;

import kotlin.jvm.internal.Intrinsics;

public final class HidePayButtonsRunnable implements Runnable {
    public final MyBillingActivity activity;

    public HidePayButtonsRunnable(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    @Override
    public final void run() {
        MyBillingActivity myBillingActivity = this.activity;
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        ((FlexboxLayout) myBillingActivity.findCachedView(R.id.fb_pay_buttons)).setVisibility(View.INVISIBLE);
    }
}
