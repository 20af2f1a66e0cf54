/*
 * Prepared callback for the work sound: starts service.workPlayer and pauses it at once, so it
 * waits paused after preparation.
 */
package app.service.callback;

import android.media.MediaPlayer;

import com.dalralix.tabatatimer.services.TabataService;

public final class WorkPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TabataService service;


    public WorkPreparedListener(TabataService tabataService) {
        this.service = tabataService;
    }

    /**
     * Works on service.workPlayer instead of the mediaPlayer argument, so that field must already
     * hold the player being prepared.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TabataService service = this.service;
        // Start and immediately pause the prepared player
        service.workPlayer.start();
        service.workPlayer.pause();
        service.workPlayer.getCurrentPosition();
    }
}
