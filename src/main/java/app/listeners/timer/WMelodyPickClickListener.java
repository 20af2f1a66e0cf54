/*
 * Click handler for the w_melody pick button. It sets the activity's melodyKey to "w_melody" and
 * then opens the audio picker through pickAudioFile.
 */
package app.listeners.timer;

import android.view.View;

import com.dalralix.tabatatimer.activities.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WMelodyPickClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public WMelodyPickClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // melodyKey is already "w_melody" when pickAudioFile runs.
        this$0.melodyKey = "w_melody";
        this$0.pickAudioFile();
    }
}
