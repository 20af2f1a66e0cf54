/*
 * Handles the previous-interval button on the timer screen, mirroring the next-interval listener
 * with the direction flags reversed. Unless the screen is locked, it vibrates, sets prev on and
 * next off, zeroes the current percent and both sector progress views, and writes timerData as
 * JSON under "service". Afterwards it always broadcasts update_ui and calls updateViews with the
 * current timerData.
 */
package app.listeners.timer;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.timqi.sectorprogressview.SectorProgressView;
import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.models.SharedPreff;
import com.dalralix.tabatatimer.models.TimerData;

import kotlin.jvm.internal.Intrinsics;

public final class PrevTimerClickListener implements View.OnClickListener {
    public final TimerActivity activity;

    public PrevTimerClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TimerData timerData = activity.timerData;
        Intrinsics.checkNotNull(timerData);
        // A locked screen skips every state change and falls through to the refresh below.
        if (!timerData.getScreenIsBlocked()) {
            activity.vibrate2(5);
            TimerData timerData2 = activity.timerData;
            if (timerData2 != null) {
                // next is cleared together with setting prev, so the two flags never both request
                // a move.
                timerData2.setNext(false);
            }
            TimerData timerData3 = activity.timerData;
            if (timerData3 != null) {
                timerData3.setPrev(true);
            }
            TimerData timerData4 = activity.timerData;
            if (timerData4 != null) {
                timerData4.setCurrentPercent(0.0f);
            }
            SectorProgressView sectorProgressView = activity.crpvRed;
            if (sectorProgressView != null) {
                sectorProgressView.setPercent(0.0f);
                SectorProgressView sectorProgressView2 = activity.crpvGreen;
                if (sectorProgressView2 != null) {
                    sectorProgressView2.setPercent(0.0f);
                    // Reached only when both progress views exist; an unset view throws before
                    // this save.
                    SharedPreff.Companion.put("service", new Gson().toJson(activity.timerData));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("crpvGreen");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("crpvRed");
                throw null;
            }
        }
        // The broadcast and redraw happen on every click, locked or not.
        activity.sendBroadcast(new Intent("update_ui"));
        TimerActivity timerActivity = activity;
        TimerData timerData5 = timerActivity.timerData;
        Intrinsics.checkNotNull(timerData5);
        timerActivity.updateViews(timerData5);
    }
}
