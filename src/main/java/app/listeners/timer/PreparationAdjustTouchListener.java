/*
 * Touch handler for the increase control of the preparation field. ACTION_DOWN (0) raises the
 * value once straight away. ACTION_UP (1) or ACTION_CANCEL (3) cancels whatever Timer is held in
 * the activity's timer field.
 */
package app.listeners.timer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mirror of the hold listener that increments: one step on press, and release or a cancelled
 * touch cancels any running repeat timer.
 */
public final class PreparationAdjustTouchListener implements View.OnTouchListener {
    public final AddTimerActivity activity;
    public final EditText preparationEditText;

    public PreparationAdjustTouchListener(AddTimerActivity activity,
                                          EditText preparationEditText) {
        this.activity = activity;
        this.preparationEditText = preparationEditText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AddTimerActivity this$0 = this.activity;
        EditText preparationEditText = this.preparationEditText;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(preparationEditText, "$preparationEditText");

        int action = event.getAction();
        boolean returnValue = false;

        if (action != 0) {
            // ACTION_UP (1) or ACTION_CANCEL (3) ends the press.
            if (action == 1 || action == 3) {
                // The field is read at release time, so this cancels whichever Timer a long-press
                // listener last stored there. If none was started, the field is null and nothing
                // happens.
                Timer timer = this$0.timer;
                if (timer != null) {
                    timer.cancel();
                }
            }
        } else {
            this$0.incrementValue(preparationEditText);
        }

        // Returning false keeps the event unconsumed, so the view can still detect a long press
        // and run its long-click listener.
        return returnValue;
    }
}
