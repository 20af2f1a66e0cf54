/*
 * Handles the Start button. Unless the screen is blocked, it vibrates, clears the pause and stop
 * flags, swaps Start for Pause and saves the timer JSON under "service" in SharedPreff. In every
 * case it then broadcasts "update_ui" and redraws the views from timerData.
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

// Resumes the timer unless the screen is blocked, then refreshes the UI
public final class TimerStartClickListener implements View.OnClickListener {
    public final TimerActivity activity;

    public TimerStartClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TimerActivity this$0 = this.activity;

        Intrinsics.checkNotNullParameter(this$0, "this$0");

        TimerData timerData = this$0.timerData;
        // timerData must exist; this check throws NullPointerException before any UI change.
        Intrinsics.checkNotNull(timerData);

        if (!timerData.getScreenIsBlocked()) {
            // vibrate2 is called only when the press is accepted, so a blocked screen gives no
            // vibration.
            this$0.vibrate2(5);

            // Clearing both flags undoes what the pause and stop dialogs set to true.
            TimerData td1 = this$0.timerData;
            if (td1 != null) td1.setPause(false);

            TimerData td2 = this$0.timerData;
            if (td2 != null) td2.setStop(false);

            Button btnStart = this$0.btnStart;
            if (btnStart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                return;
            }
            btnStart.setVisibility(View.GONE);

            Button btnPause = this$0.btnPause;
            if (btnPause == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPause");
                return;
            }
            btnPause.setVisibility(View.VISIBLE);

            Gson tmd = new Gson();
            // The timer is serialized after the flags change, so the saved JSON shows it running.
            String timer = tmd.toJson(this$0.timerData);
            Intrinsics.checkNotNullExpressionValue(timer, "Gson().toJson(tmd)");

            SharedPreff.Companion.put("service", timer);
        }

        // These steps also run with a blocked screen, so the display refreshes even though the
        // timer state is unchanged.
        this$0.sendBroadcast(new Intent("update_ui"));
        TimerData td = this$0.timerData;
        Intrinsics.checkNotNull(td);
        this$0.updateViews(td);
    }
}
