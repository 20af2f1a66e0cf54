/*
 * On a long press, creates a non-daemon Timer and keeps it in the activity's timer field. It
 * repeats a PreparationRepeatLongPressTask on that Timer at a fixed rate until a touch listener
 * cancels the field's Timer.
 */
package app.listeners.timer;

import android.view.View;
import android.widget.EditText;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

public final class PreparationRepeatLongPressListener implements View.OnLongClickListener {
    public final AddTimerActivity activity;
    public final EditText preparationEditText;

    public PreparationRepeatLongPressListener(AddTimerActivity activity,
                                              EditText preparationEditText) {
        this.activity = activity;
        this.preparationEditText = preparationEditText;
    }

    @Override
    public final boolean onLongClick(View v) {
        AddTimerActivity this$0 = this.activity;
        EditText preparationEditText = this.preparationEditText;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(preparationEditText, "$preparationEditText");

        // Each long press builds its own Timer. Being non-daemon, its thread stays alive until
        // cancel is called on it.
        this$0.timer = new Timer(false);

        PreparationRepeatLongPressTask task = new PreparationRepeatLongPressTask(this$0, preparationEditText);
        Timer timer = this$0.timer;
        if (timer != null) {
            // With repeatIntervalMs of 100, runs start at 0, 100 and 200 ms and so on; at a fixed
            // rate, late runs are caught up rather than shifted.
            timer.scheduleAtFixedRate(task, 0L, this$0.repeatIntervalMs);
        }

        // True consumes the long click, so no plain click follows it.
        return true;
    }
}
