/*
 * Click listener that sets the main activity's back-press counter to zero, so counting of back
 * presses starts again from nothing.
 */
package app.listeners;

import android.view.View;

import com.dalralix.tabatatimer.MainActivity;

public final class ResetCounterClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResetCounterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.backPressCount = 0;
    }
}
