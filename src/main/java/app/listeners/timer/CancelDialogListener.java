/*
 * Dialog button listener that leaves the add-timer screen through openNextScreen without saving,
 * unlike ConfirmDiscardListener, which saves first.
 */
package app.listeners.timer;

import android.content.DialogInterface;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final AddTimerActivity activity;

    public CancelDialogListener(AddTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openNextScreen();
    }
}
