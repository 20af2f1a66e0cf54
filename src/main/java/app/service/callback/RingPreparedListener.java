/*
 * Prepared callback for the ring sound: starts service.ringPlayer and pauses it at once, so it
 * sits paused once preparation completes.
 */
package app.service.callback;

import android.media.MediaPlayer;

import com.dalralix.tabatatimer.services.TabataService;

public final class RingPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TabataService service;


    public RingPreparedListener(TabataService tabataService) {
        this.service = tabataService;
    }

    /**
     * Uses service.ringPlayer rather than the mediaPlayer argument, so that field must already
     * refer to the player being prepared.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TabataService service = this.service;
        // Start and immediately pause the prepared player
        service.ringPlayer.start();
        service.ringPlayer.pause();
        service.ringPlayer.getCurrentPosition();
    }
}
