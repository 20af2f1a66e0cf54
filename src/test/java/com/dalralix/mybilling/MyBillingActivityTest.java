/*
 * Runs the subscription screen against the billing client as this build provides it. Its answers
 * arrive on a background thread, so the tests poll while idling the main looper. The first test
 * reads the catalogue shown on screen, taps the monthly offer and follows the resulting
 * MainActivity intent. The second records a held yearly purchase before any activity starts and
 * checks that both screens treat the user as subscribed.
 */
package com.dalralix.mybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClientImpl;
import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBillingActivityTest {

    // Billing answers come from a background thread: poll, idling the main looper, for up to 5 s.
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s limit, and each round runs whatever the billing thread
        // posted meanwhile.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached also on timeout, so a condition still false fails here.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsCatalogPricesAndTapEndsInMainActivityUnpaid() throws Exception {
        MyBillingActivity activity = Robolectric.buildActivity(MyBillingActivity.class).setup().get();
        TextView year = activity.findViewById(R.id.tv_purchase_price);
        TextView month = activity.findViewById(R.id.tv_purchase_price_month);
        // Prices arrive after setup, so the screen is read only once a price text holds a currency
        // sign.
        await(() -> year.getText().toString().contains("$"));

        assertEquals("Tabata Timer", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_icon)).getDrawable());
        Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.tv_purchase_description)).getText();
        assertEquals("Tabata Timer without ads: subscribe to remove them.", description.toString());
        // There is exactly one bold span, and it covers the app name inside the description.
        StyleSpan[] bold = description.getSpans(0, description.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("Tabata Timer", description.subSequence(
                description.getSpanStart(bold[0]), description.getSpanEnd(bold[0])).toString());

        assertEquals("One year for $9.99", year.getText().toString());
        assertEquals("One month for $1.49", month.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_year_purchase).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_month_purchase).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_pay_buttons).getVisibility());

        // The buy request is answered "billing unavailable"; the result listener opens MainActivity.
        activity.findViewById(R.id.cv_month_purchase).performClick();
        // The pay buttons are hidden as soon as the tap is made, before billing answers.
        assertEquals(View.GONE, activity.findViewById(R.id.fb_pay_buttons).getVisibility());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Nothing was bought, so MainActivity still offers the no-ads item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // noAdsMenuItem is null until the options menu is created, so both checks are polled.
        await(() -> main.noAdsMenuItem != null && main.noAdsMenuItem.isVisible());

        // Navigating up returns true, finishes the screen and logs a my_billing_close analytics
        // event.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("my_billing_close")));
    }

    @Test
    public void heldSubscriptionHidesPayButtonsAndNoAdsItem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Recorded before any activity is built, so the first purchase query already finds it.
        BillingClientImpl.recordPurchase(context, "get_access_year");

        MyBillingActivity billing = Robolectric.buildActivity(MyBillingActivity.class).setup().get();
        // A held subscription leaves the buttons INVISIBLE rather than GONE.
        await(() -> billing.findViewById(R.id.fb_pay_buttons).getVisibility() == View.INVISIBLE);

        // MainActivity finds the held purchase, hides the no-ads item and acknowledges it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast appears after MainActivity has acknowledged the held purchase, and only then
        // are the menu item and ad card checked.
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(main.noAdsMenuItem);
        assertFalse(main.noAdsMenuItem.isVisible());
        assertEquals(View.GONE, main.binding.adCard.getVisibility());
        // An empty Ads log means no ad was ever requested.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }
}
