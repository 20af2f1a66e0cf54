/*
 * Runs when the pause dialog is clicked; which button was pressed is ignored. It marks the timer
 * paused and stopped and swaps Pause for Start. It then saves the timer as JSON under "service" in
 * SharedPreff and, unless the screen is blocked, opens AddTimerActivity for this timer.
 */
package app.listeners.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.dalralix.tabatatimer.activities.AddTimerActivity;
import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.models.SharedPreff;
import com.dalralix.tabatatimer.models.TimerData;

import kotlin.jvm.internal.Intrinsics;

public final class PauseDialogClickListener implements DialogInterface.OnClickListener {
    public final TimerActivity activity;

    public PauseDialogClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TimerActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // The flags are set only when timerData exists, and both end up in the JSON saved below.
        TimerData td = this$0.timerData;
        if (td != null) {
            td.setPause(true);
        }
        TimerData td2 = this$0.timerData;
        if (td2 != null) {
            td2.setStop(true);
        }

        Button btnStart = this$0.btnStart;
        if (btnStart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnStart");
            return;
        }
        btnStart.setVisibility(View.VISIBLE);

        Button btnPause = this$0.btnPause;
        if (btnPause == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPause");
            return;
        }
        btnPause.setVisibility(View.GONE);

        // The timer is serialized after the flag changes, so the saved copy already reads paused
        // and stopped.
        Gson tmd = new Gson();
        String timer = tmd.toJson(this$0.timerData);
        Intrinsics.checkNotNullExpressionValue(timer, "Gson().toJson(tmd)");

        SharedPreff.Companion.put("service", timer);

        Intent intent = new Intent(this$0, AddTimerActivity.class);
        // Unlike the null-safe steps above, these checks throw NullPointerException if timerData
        // is null.
        Intrinsics.checkNotNull(this$0.timerData);
        // The same hash goes into both extras, isEdit and isFromTimer.
        intent.putExtra("isEdit", this$0.timerData.getHash());
        intent.putExtra("isFromTimer", this$0.timerData.getHash());

        Intrinsics.checkNotNull(this$0.timerData);
        // With the screen blocked, the state is still saved and the buttons still swap, but no
        // editor opens.
        if (!this$0.timerData.getScreenIsBlocked()) {
            this$0.startActivity(intent);
        }
    }
}
