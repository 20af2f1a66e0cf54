/*
 * Runnable, posted to the UI thread, that hides the activity's no-ads menu item; it does nothing
 * while that item is still null.
 */
package app.listeners;

import android.view.MenuItem;

import com.dalralix.tabatatimer.MainActivity;

public final class HideNoAdsItemTask implements Runnable {
    public final MainActivity activity;

    public HideNoAdsItemTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MenuItem item = activity.noAdsMenuItem;
        if (item != null) {
            item.setVisible(false);
        }
    }
}
