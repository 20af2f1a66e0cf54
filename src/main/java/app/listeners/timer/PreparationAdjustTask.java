/*
 * Runnable that raises the preparation value by one step, by calling the activity's incrementValue
 * on the captured EditText.
 */
package app.listeners.timer;

import android.widget.EditText;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreparationAdjustTask implements Runnable {
    public final AddTimerActivity activity;
    public final EditText preparationEditText;

    public PreparationAdjustTask(AddTimerActivity activity,
                                 EditText preparationEditText) {
        this.activity = activity;
        this.preparationEditText = preparationEditText;
    }

    @Override
    public final void run() {
        AddTimerActivity this$0 = this.activity;
        EditText preparationEditText = this.preparationEditText;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Throws at once if the activity or EditText given to the constructor was null, so
        // incrementValue never sees a null field.
        Intrinsics.checkNotNullParameter(preparationEditText, "$preparationEditText");

        this$0.incrementValue(preparationEditText);
    }
}
