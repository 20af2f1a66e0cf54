/*
 * Runnable that calls the timer activity's stopTimerService when run. StopTimerDialogListener
 * posts it 2000 ms after finishing that activity.
 */
package app.listeners.timer;

import com.dalralix.tabatatimer.activities.TimerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedTimerStopTask implements Runnable {
    public final TimerActivity activity;

    public DelayedTimerStopTask(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TimerActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.stopTimerService();
    }
}
