/*
 * Handles the stop button on the timer screen. Unless the screen is locked, it vibrates, sets stop
 * and pause in timerData, stores the state as JSON under "service", shows Start and hides Pause,
 * then broadcasts update_ui and update_ui_stop. Unlike the pause, next and previous listeners, it
 * broadcasts only when the state changed and never calls updateViews, so a locked screen gets no
 * refresh.
 */
package app.listeners.timer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.models.SharedPreff;
import com.dalralix.tabatatimer.models.TimerData;

import kotlin.jvm.internal.Intrinsics;

// STOP button
public final class StopTimerClickListener implements View.OnClickListener {
    public final TimerActivity activity;

    @Override
    public final void onClick(View view) {
        TimerData timerData = activity.timerData;
        Intrinsics.checkNotNull(timerData);
        if (!timerData.getScreenIsBlocked()) {
            activity.vibrate2(5);
            TimerData timerData2 = activity.timerData;
            if (timerData2 != null) {
                timerData2.setStop(true);
            }
            TimerData timerData3 = activity.timerData;
            if (timerData3 != null) {
                timerData3.setPause(true);
            }
            // Saved before the buttons are looked up, so the state is stored even if an unset
            // button then throws.
            SharedPreff.Companion.put("service", new Gson().toJson(activity.timerData));
            Button button = activity.btnStart;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                Button button2 = activity.btnPause;
                if (button2 != null) {
                    button2.setVisibility(View.GONE);
                    activity.sendBroadcast(new Intent("update_ui"));
                    activity.sendBroadcast(new Intent("update_ui_stop"));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnPause");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("btnStart");
            throw null;
        }
    }

    public StopTimerClickListener(final TimerActivity activity) {
        this.activity = activity;
    }
}
