/*
 * Prepared callback for the tick sound: starts service.tickPlayer and pauses it at once, leaving
 * it paused once preparation completes.
 */
package app.service.callback;

import android.media.MediaPlayer;

import com.dalralix.tabatatimer.services.TabataService;

public final class TickPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TabataService service;


    public TickPreparedListener(TabataService tabataService) {
        this.service = tabataService;
    }

    /**
     * Acts on service.tickPlayer, not the mediaPlayer argument, so that field must refer to the
     * player being prepared when this fires.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TabataService service = this.service;
        // Start and immediately pause the prepared player
        service.tickPlayer.start();
        service.tickPlayer.pause();
        service.tickPlayer.getCurrentPosition();
    }
}
