/*
 * Restores the default w_melody sound. The clicked view hides, countdownIcon shows again and
 * versionLabel reads "Default". A melody file may be deleted, the "w_melody" preference is
 * removed, and "reload_sounds" is broadcast.
 */
package app.listeners.timer;

import android.content.Intent;
import android.view.View;

import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.SharedPreff;

import java.io.File;

import app.settings.binding.ToggleViews;

import kotlin.jvm.internal.Intrinsics;

public final class WMelodyResetClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Both names are fixed at construction; below, only their equality and newMelody's name are
     * used.
     */
    public final String oldMelody;
    public final String newMelody;

    public WMelodyResetClickListener(SettingsActivity activity,
                                     String oldMelody,
                                     String newMelody) {
        this.activity = activity;
        this.oldMelody = oldMelody;
        this.newMelody = newMelody;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity this$0 = this.activity;
        String oldMelody = this.oldMelody;
        String newMelody = this.newMelody;

        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Swap UI back to default
        v.setVisibility(View.GONE);

        // _view is lateinit. If it was never set, the throw stops the reset before any file or
        // preference is touched.
        ToggleViews _view = this$0._view;
        if (_view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            return;
        }
        _view.countdownIcon.setVisibility(View.VISIBLE);

        ToggleViews _view2 = this$0._view;
        if (_view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            return;
        }
        _view2.versionLabel.setText("Default");

        // Delete the melody file unless both names match
        if (!Intrinsics.areEqual(oldMelody, newMelody)) {
            // The file removed is the one named by newMelody under filesDir/melody/. areEqual
            // treats two nulls as equal, and a false result from a failed delete is ignored.
            File file = new File(this$0.getFilesDir() + "/melody/" + newMelody);
            file.delete();
        }

        // The preference is removed even when no file was deleted.
        SharedPreff.Companion.remove("w_melody");

        // Broadcast to refresh melodies
        this$0.sendBroadcast(new Intent("reload_sounds"));
    }
}
