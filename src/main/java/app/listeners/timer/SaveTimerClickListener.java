/*
 * Save button listener for the add-timer screen. It shows a long snackbar with a cancel action,
 * then after one second runs ValidateTimerTask with the same save flag. The shared BooleanRef
 * links the two steps: tapping cancel clears it through KeepEditingClickListener before the task
 * runs.
 */
package app.listeners.timer;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.dalralix.tabatatimer.R;
import com.dalralix.tabatatimer.activities.AddTimerActivity;
import app.settings.binding.SettingsViews;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Timer;

public final class SaveTimerClickListener implements View.OnClickListener {
    public final AddTimerActivity activity;
    public final Ref.BooleanRef saveFlag;

    public SaveTimerClickListener(AddTimerActivity activity, Ref.BooleanRef saveFlag) {
        this.activity = activity;
        this.saveFlag = saveFlag;
    }

    @Override
    public final void onClick(View view) {
        SettingsViews views = activity.binding;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Snackbar snackbar = Snackbar.make(views.panel, activity.getString(R.string.save_timer), Snackbar.LENGTH_LONG);
        snackbar.setAction(activity.getString(R.string.cancel), new KeepEditingClickListener(saveFlag));
        snackbar.show();
        // new Timer(false) uses a non-daemon thread, so the task runs off the UI thread after 1000
        // ms.
        new Timer(false).schedule(new ValidateTimerTask(saveFlag, activity), 1000L);
    }
}
