package app.listeners.timer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

/**
 * A press decrements the preparation value once; release or a cancelled touch cancels the repeat
 * timer that a long press may have started.
 */
public final class PreparationHoldTouchListener implements View.OnTouchListener {
    public final AddTimerActivity activity;
    public final EditText preparationEditText;

    public PreparationHoldTouchListener(AddTimerActivity activity,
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

        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other actions
        // are ignored.
        if (action != 0) {
            if (action == 1 || action == 3) {
                Timer timer = this$0.timer;
                if (timer != null) {
                    timer.cancel();
                }
            }
        } else {
            this$0.decrementValue(preparationEditText);
        }

        // Returning false leaves the event to the view, so long-click detection still runs.
        return returnValue;
    }
}
