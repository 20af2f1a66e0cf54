/*
 * Runnable that zeroes the main activity's back-press counter, the same reset that
 * ResetCounterClickListener does on a click.
 */
package app.listeners;

import com.dalralix.tabatatimer.MainActivity;

public final class ResetCounterTask implements Runnable {
    public final MainActivity activity;

    public ResetCounterTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.backPressCount = 0;
    }
}
