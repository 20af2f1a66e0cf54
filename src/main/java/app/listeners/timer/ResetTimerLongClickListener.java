/*
 * Long-press listener that toggles the timer screen's lock; returning true consumes the long
 * press, so no normal click follows it.
 */
package app.listeners.timer;

import android.view.View;

import com.dalralix.tabatatimer.activities.TimerActivity;

public final class ResetTimerLongClickListener implements View.OnLongClickListener {
    public final TimerActivity activity;

    public ResetTimerLongClickListener(final TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.toggleScreenLock();
        return true;
    }
}
