/*
 * Stops the timer from a dialog. It marks timerData stopped and paused and saves it as JSON under
 * "service". It then opens MainActivity and finishes this activity, and 2000 ms later it calls
 * stopTimerService through DelayedTimerStopTask.
 */
package app.listeners.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.models.SharedPreff;
import com.dalralix.tabatatimer.models.TimerData;

import kotlin.jvm.internal.Intrinsics;

public final class StopTimerDialogListener implements DialogInterface.OnClickListener {
    public final TimerActivity activity;

    public StopTimerDialogListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TimerActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        TimerData td = this$0.timerData;
        // Throws NullPointerException when no timer is loaded, before anything is saved.
        Intrinsics.checkNotNull(td);
        td.setStop(true);

        TimerData td2 = this$0.timerData;
        Intrinsics.checkNotNull(td2);
        td2.setPause(true);

        // The timer is serialized after both flags are set, so the stored copy reads stopped and
        // paused.
        Gson tmd = new Gson();
        String timer = tmd.toJson(this$0.timerData);
        Intrinsics.checkNotNullExpressionValue(timer, "Gson().toJson(tmd)");
        SharedPreff.Companion.put("service", timer);

        this$0.startActivity(new Intent(this$0, MainActivity.class));
        this$0.finish();

        // The Handler is bound to the main looper, so stopTimerService runs on the UI thread 2000
        // ms later, after finish has already been called.
        new Handler(Looper.getMainLooper())
                .postDelayed(new DelayedTimerStopTask(this$0), 2000L);
    }
}
