/*
 * Runnable that reveals the no-ads offer. It gives the menu item its icon layout, makes the item
 * visible, shows the ad card, animates the icon and wires its click to the billing screen. It must
 * run on the UI thread, and only after both noAdsMenuItem and binding are set.
 */
package app.listeners;

import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.settings.binding.AdViews;

import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShowAdsIconTask implements Runnable {
    public final MainActivity activity;

    public ShowAdsIconTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MenuItem item = activity.noAdsMenuItem;
        // Each read of noAdsMenuItem checks it again and throws Kotlin's uninitialized-property error
        // if it is unset.
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAdsMenuItem");
            throw null;
        }
        // This must come first: the animation and the click listener below attach to the action
        // view that this call inflates.
        item.setActionView(R.layout.actionbar_ads_icon);
        MenuItem item2 = activity.noAdsMenuItem;
        if (item2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAdsMenuItem");
            throw null;
        }
        item2.setVisible(true);
        AdViews views = activity.binding;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Brings back the ad card that HideViewTask sets to GONE.
        views.adCard.setVisibility(View.VISIBLE);
        MenuItem item3 = activity.noAdsMenuItem;
        if (item3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAdsMenuItem");
            throw null;
        }
        View actionView = item3.getActionView();
        // If getActionView returns null, the animation is skipped without error, and the same
        // check guards the click listener below.
        if (actionView != null) {
            actionView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ads_icon));
        }
        MenuItem item4 = activity.noAdsMenuItem;
        if (item4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAdsMenuItem");
            throw null;
        }
        View actionView2 = item4.getActionView();
        if (actionView2 != null) {
            // Clicks on the action view itself open the billing screen through
            // OpenBillingClickListener.
            actionView2.setOnClickListener(new OpenBillingClickListener(activity));
        }
    }
}
