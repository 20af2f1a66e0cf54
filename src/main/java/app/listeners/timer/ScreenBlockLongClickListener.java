/*
 * On a long press, shows a "Screen blocking..." Snackbar on the activity's coordinatorLayout and
 * then calls toggleScreenLock. It consumes the long click.
 */
package app.listeners.timer;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dalralix.tabatatimer.activities.TimerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenBlockLongClickListener implements View.OnLongClickListener {
    public final TimerActivity activity;

    public ScreenBlockLongClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        TimerActivity this$0 = this.activity;

        Intrinsics.checkNotNullParameter(this$0, "this$0");

        ConstraintLayout coordinatorLayout = this$0.coordinatorLayout;
        // If coordinatorLayout was never set, the throw ends the call before the lock is toggled.
        if (coordinatorLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coordinatorLayout");
            return false;
        }

        // A duration of 0 is Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Screen blocking...", 0);
        // The action has an empty label and NoOpClickListener, so it does nothing.
        snackbar.setAction("", NoOpClickListener.INSTANCE);
        snackbar.show();

        this$0.toggleScreenLock();
        // True consumes the long press, so no click is delivered as well.
        return true;
    }
}
