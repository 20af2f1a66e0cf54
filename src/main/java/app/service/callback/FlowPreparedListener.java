/*
 * When the flow MediaPlayer finishes preparing, starts service.flowPlayer, mutes both channels and
 * pauses it.
 */
package app.service.callback;

import android.media.MediaPlayer;

import com.dalralix.tabatatimer.services.TabataService;

public final class FlowPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TabataService service;


    public FlowPreparedListener(TabataService tabataService) {
        this.service = tabataService;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TabataService service = this.service;
        // Start the prepared player muted, then pause it
        service.flowPlayer.start();
        // Volume is set to zero after start and is not restored here, so the player stays muted
        // until its volume is set again.
        service.flowPlayer.setVolume(0.0F, 0.0F);
        service.flowPlayer.pause();
        service.flowPlayer.getCurrentPosition();
    }
}
