/*
 * Runs when the bip MediaPlayer finishes preparing: it starts service.bipPlayer and pauses it, but
 * only if isPlaying reports true.
 */
package app.service.callback;

import android.media.MediaPlayer;

import com.dalralix.tabatatimer.services.TabataService;

public final class BipPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TabataService service;


    public BipPreparedListener(TabataService tabataService) {
        this.service = tabataService;
    }

    /**
     * It acts on service.bipPlayer, not on the mediaPlayer argument, so that field must hold the
     * prepared player when this fires.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TabataService service = this.service;
        // Start the prepared player and pause it if it is playing
        service.bipPlayer.start();
        if (service.bipPlayer.isPlaying()) {
            service.bipPlayer.pause();
        }
        service.bipPlayer.getCurrentPosition();
    }
}
