/*
 * Runnable that advances the timer through TabataService.advanceState on its held service, the
 * same call TimerRestartRunnable makes.
 */
package app.service.callback;

import com.dalralix.tabatatimer.services.TabataService;

public final class TimerStartRunnable implements Runnable {
    public final TabataService service;


    public TimerStartRunnable(TabataService tabataService) {
        this.service = tabataService;
    }

    @Override
    public final void run() {
        TabataService.advanceState(this.service);
    }
}
