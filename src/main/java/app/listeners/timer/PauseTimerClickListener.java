/*
 * Handles the pause button on the timer screen. Unless the screen is locked, it vibrates, sets
 * pause on and stop off in timerData, swaps the buttons so Start shows and Pause is GONE, and
 * stores the state as JSON under "service". The JSON is written only after both buttons are found;
 * if either is unset, Kotlin's uninitialized-property error is thrown and nothing is saved.
 * Afterwards it always broadcasts update_ui and redraws from timerData.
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

    public final class PauseTimerClickListener implements View.OnClickListener {
        public final TimerActivity activity;

        public PauseTimerClickListener(TimerActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            TimerData timerData = activity.timerData;
            Intrinsics.checkNotNull(timerData);
            if (!timerData.getScreenIsBlocked()) {
                activity.vibrate2(5);
                TimerData timerData2 = activity.timerData;
                if (timerData2 != null) {
                    timerData2.setPause(true);
                }
                TimerData timerData3 = activity.timerData;
                if (timerData3 != null) {
                    // stop is cleared so that a pause differs from StopTimerClickListener, which
                    // sets both pause and stop.
                    timerData3.setStop(false);
                }
                Button button = activity.btnStart;
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    Button button2 = activity.btnPause;
                    if (button2 != null) {
                        button2.setVisibility(View.GONE);
                        SharedPreff.Companion.put("service", new Gson().toJson(activity.timerData));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPause");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                    throw null;
                }
            }
            // Runs even while the screen is locked, so the views are refreshed without any change
            // of state.
            activity.sendBroadcast(new Intent("update_ui"));
            TimerActivity timerActivity = activity;
            TimerData timerData4 = timerActivity.timerData;
            Intrinsics.checkNotNull(timerData4);
            timerActivity.updateViews(timerData4);
        }
    }
