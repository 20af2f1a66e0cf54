/*
 * Runnable that hides the activity's ad card by setting it to GONE, so the card takes no layout
 * space.
 */
package app.listeners;

import android.view.View;

import app.settings.binding.AdViews;

import com.dalralix.tabatatimer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideViewTask implements Runnable {
    public final MainActivity activity;

    public HideViewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AdViews views = activity.binding;
        // If binding has not been set yet, this fails with Kotlin's uninitialized-property error.
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Changing view visibility has to happen on the UI thread, which is why callers post this
        // as a task.
        views.adCard.setVisibility(View.GONE);
    }
}
