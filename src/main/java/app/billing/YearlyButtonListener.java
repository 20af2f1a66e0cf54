/*
 * Handles a click on the yearly option: it starts the purchase for yearProductId, logs a
 * get_access_ads_year event and then animates the pay-buttons container out.
 */
package app.billing;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.dalralix.mybilling.MyBillingActivity;
import com.dalralix.tabatatimer.R;

import kotlin.jvm.internal.Intrinsics;

public final class YearlyButtonListener implements View.OnClickListener {
    public final MyBillingActivity activity;

    public YearlyButtonListener(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    @Override
    public final void onClick(View view) {
        MyBillingActivity myBillingActivity = this.activity;
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        // The purchase flow is launched before the buttons are hidden. The container then ends as
        // GONE, so it takes no space and receives no further clicks.
        myBillingActivity.launchPurchase(myBillingActivity.yearProductId);
        myBillingActivity.logSelectContent("get_access_ads_year", "button_pressed");
        ((FlexboxLayout) myBillingActivity.findCachedView(R.id.fb_pay_buttons)).startAnimation(AnimationUtils.loadAnimation(myBillingActivity, R.anim.hide));
        ((FlexboxLayout) myBillingActivity.findCachedView(R.id.fb_pay_buttons)).setVisibility(View.GONE);
    }
}
