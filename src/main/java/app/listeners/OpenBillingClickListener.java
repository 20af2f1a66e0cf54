/*
 * Click listener that launches the billing screen from the main activity; ShowAdsIconTask attaches
 * it to the no-ads menu item's action view.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dalralix.mybilling.MyBillingActivity;
import com.dalralix.tabatatimer.MainActivity;

public final class OpenBillingClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenBillingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, MyBillingActivity.class));
    }
}
