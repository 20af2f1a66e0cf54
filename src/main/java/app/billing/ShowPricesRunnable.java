/*
 * Reveals the month and year purchase cards and fills their price texts from the SkuDetails that
 * SkuDetailsListener stored in skuDetailsMap before it posted this runnable.
 */
package app.billing;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.SkuDetails;
import com.dalralix.mybilling.MyBillingActivity;
import com.dalralix.tabatatimer.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ShowPricesRunnable implements Runnable {
    public final MyBillingActivity activity;

    public ShowPricesRunnable(MyBillingActivity myBillingActivity) {
        this.activity = myBillingActivity;
    }

    @Override
    public final void run() {
        MyBillingActivity myBillingActivity = this.activity;
        // Both cards are made visible before their animations start: the month card uses
        // slide_rigth_block and the year card uses slide_left_block.
        Intrinsics.checkNotNullParameter(myBillingActivity, "this$0");
        ((CardView) myBillingActivity.findCachedView(R.id.cv_month_purchase)).setVisibility(View.VISIBLE);
        ((CardView) myBillingActivity.findCachedView(R.id.cv_year_purchase)).setVisibility(View.VISIBLE);
        ((CardView) myBillingActivity.findCachedView(R.id.cv_month_purchase)).startAnimation(AnimationUtils.loadAnimation(myBillingActivity, R.anim.slide_rigth_block));
        ((CardView) myBillingActivity.findCachedView(R.id.cv_year_purchase)).startAnimation(AnimationUtils.loadAnimation(myBillingActivity, R.anim.slide_left_block));
        // Each price text is a string resource in which every %PRICE% is replaced case-sensitively
        // by the price field of the product's JSON; for example, the template "Year %PRICE%" with
        // the price 2.99 becomes "Year 2.99".
        TextView textView = (TextView) myBillingActivity.findCachedView(R.id.tv_purchase_price);
        String string = myBillingActivity.getString(R.string.purchase_year_description);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.purchase_year_description)");
        // When no SkuDetails is stored under yearProductId, String.valueOf receives null and the
        // text shows the word null; a JSON entry without a price field gives an empty string
        // instead.
        SkuDetails skuDetails = myBillingActivity.skuDetailsMap.get(myBillingActivity.yearProductId);
        textView.setText(StringsKt.replace(string, "%PRICE%", String.valueOf(skuDetails != null ? skuDetails.parsedJson.optString("price") : null), false));
        TextView textView2 = (TextView) myBillingActivity.findCachedView(R.id.tv_purchase_price_month);
        String string2 = myBillingActivity.getString(R.string.purchase_monthly_description);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.purchase_monthly_description)");
        // The same lookup runs for monthProductId, with the same outcomes for a missing entry or a
        // missing price.
        SkuDetails skuDetails2 = myBillingActivity.skuDetailsMap.get(myBillingActivity.monthProductId);
        textView2.setText(StringsKt.replace(string2, "%PRICE%", String.valueOf(skuDetails2 != null ? skuDetails2.parsedJson.optString("price") : null), false));
    }
}
