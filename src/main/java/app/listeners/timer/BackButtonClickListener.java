/*
 * Routes a click on the attached view to the timer activity's onBackPressed, so this button does
 * the same as the system back action.
 */
package app.listeners.timer;

import android.view.View;

import com.dalralix.tabatatimer.activities.TimerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BackButtonClickListener implements View.OnClickListener {
    public final TimerActivity activity;

    public BackButtonClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TimerActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }
}
