/*
 * Dialog button listener that saves the timer being edited and then moves on through
 * openNextScreen; saving comes first so the data is stored before the screen changes.
 */
package app.listeners.timer;

import android.content.DialogInterface;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

public final class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    public final AddTimerActivity activity;

    public ConfirmDiscardListener(AddTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.saveTimer();
        activity.openNextScreen();
    }
}
