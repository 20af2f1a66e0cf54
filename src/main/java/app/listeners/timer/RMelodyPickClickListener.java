package app.listeners.timer;

import android.view.View;

import com.dalralix.tabatatimer.activities.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the r_melody pick button; calls pickAudioFile and records "r_melody" as
 * melodyKey.
 */
public final class RMelodyPickClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public RMelodyPickClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.pickAudioFile();
        this$0.melodyKey = "r_melody";
    }
}
