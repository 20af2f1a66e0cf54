/*
 * Handles the stop-workout button on the timer screen and does nothing while the screen is locked.
 * If the timer is already stopped, it keeps it paused and stopped, shows Start instead of Pause,
 * saves the state under "service" and opens the add-timer screen for this timer. Otherwise it asks
 * for confirmation in a dialog: PauseDialogClickListener handles the positive button, and the
 * cancel button just closes the dialog.
 */
package app.listeners.timer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.dalralix.tabatatimer.R;
import com.dalralix.tabatatimer.activities.AddTimerActivity;
import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.models.SharedPreff;
import com.dalralix.tabatatimer.models.TimerData;

import kotlin.jvm.internal.Intrinsics;

public final class StopWorkoutClickListener implements View.OnClickListener {
    public final TimerActivity activity;

    @Override
    public final void onClick(View view) {
        TimerData timerData = activity.timerData;
        Intrinsics.checkNotNull(timerData);
        if (!timerData.getScreenIsBlocked()) {
            TimerData timerData2 = activity.timerData;
            Intrinsics.checkNotNull(timerData2);
            // A stopped timer goes straight to editing, while any timer not stopped, including a
            // paused one, gets the dialog below.
            if (timerData2.isStop()) {
                TimerData timerData3 = activity.timerData;
                if (timerData3 != null) {
                    timerData3.setPause(true);
                }
                TimerData timerData4 = activity.timerData;
                if (timerData4 != null) {
                    timerData4.setStop(true);
                }
                Button button = activity.btnStart;
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    Button button2 = activity.btnPause;
                    if (button2 != null) {
                        button2.setVisibility(View.GONE);
                        // Saved before startActivity, so the stopped state is stored before
                        // leaving this screen.
                        SharedPreff.Companion.put("service", new Gson().toJson(activity.timerData));
                        Intent intent = new Intent(activity, AddTimerActivity.class);
                        TimerData timerData5 = activity.timerData;
                        Intrinsics.checkNotNull(timerData5);
                        // Both extras carry the same timer hash, under the keys isEdit and
                        // isFromTimer.
                        intent.putExtra("isEdit", timerData5.getHash());
                        TimerData timerData6 = activity.timerData;
                        Intrinsics.checkNotNull(timerData6);
                        intent.putExtra("isFromTimer", timerData6.getHash());
                        activity.startActivity(intent);
                        // Returning here keeps the confirmation dialog from showing for a stopped
                        // timer.
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnPause");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                throw null;
            }
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_OK_color);
            builder.setTitle(activity.getString(R.string.stop_workout));
            builder.setPositiveButton(activity.getString(R.string.stop_ask), new PauseDialogClickListener(activity));
            // A null listener on the negative button makes that button only dismiss the dialog.
            builder.setNegativeButton(activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
            Dialog dialog = builder.create();
            dialog.show();
        }
    }

    public StopWorkoutClickListener(final TimerActivity activity) {
        this.activity = activity;
    }
}
