/*
 * Undo click listener for a deleted timer. It clears the shared delete flag, puts the removed
 * TimerData back at its old index in the activity's list, and tells the adapter that one item was
 * inserted there.
 */
package app.listeners;

import android.view.View;

import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.models.TimerData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class UndoDeleteClickListener implements View.OnClickListener {
    public final Ref.BooleanRef deleteFlag;
    public final MainActivity activity;
    public final int position;
    public final TimerData timerData;

    public UndoDeleteClickListener(Ref.BooleanRef deleteFlag, MainActivity activity, int position, TimerData timerData) {
        this.deleteFlag = deleteFlag;
        this.activity = activity;
        this.position = position;
        this.timerData = timerData;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the shared BooleanRef tells every holder of the same reference that the
        // deletion was cancelled.
        deleteFlag.element = false;
        List<TimerData> list = activity.timers;
        if (list != null) {
            Intrinsics.checkNotNull(timerData);
            // Reinserts at the original index: for position 2 in a list of 4, the timer becomes
            // element 2 and the later ones shift up by one.
            list.add(position, timerData);
        }
        activity.getAdapter().notifyItemRangeInserted(position, 1);
    }
}
