/*
 * Runnable that advances the timer by calling the static TabataService.advanceState with the
 * service it was built with.
 */
package app.service.callback;

import com.dalralix.tabatatimer.services.TabataService;

public final class TimerRestartRunnable implements Runnable {
    public final TabataService service;


    public TimerRestartRunnable(TabataService tabataService) {
        this.service = tabataService;
    }

    @Override
    public final void run() {
        TabataService.advanceState(this.service);
    }
}
