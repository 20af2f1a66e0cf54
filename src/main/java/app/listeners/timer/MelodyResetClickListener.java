/*
 * Restores the default r_melody sound when its reset view is clicked. The clicked view hides,
 * soundIcon shows again and volumeLabel reads "Default". The previously picked melody file may be
 * deleted, the "r_melody" preference is removed, and a "reload_sounds" broadcast goes out to
 * receivers.
 */
package app.listeners.timer;

import android.content.Intent;
import android.view.View;

import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.SharedPreff;

import java.io.File;

import app.settings.binding.ToggleViews;

import kotlin.jvm.internal.Intrinsics;

public final class MelodyResetClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Both names are fixed when the listener is built, and they decide below whether a file is
     * deleted.
     */
    public final String oldMelody;
    public final String newMelody;

    public MelodyResetClickListener(SettingsActivity activity,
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

        // reset ui
        v.setVisibility(View.GONE);

        // _view is a lateinit property. If it was never set, this throws and none of the later
        // steps run.
        ToggleViews _view = this$0._view;
        if (_view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            return;
        }
        _view.soundIcon.setVisibility(View.VISIBLE);

        ToggleViews _view2 = this$0._view;
        if (_view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            return;
        }
        _view2.volumeLabel.setText("Default");

        // delete previous file when different
        if (!Intrinsics.areEqual(oldMelody, newMelody)) {
            // Only the file named by oldMelody under filesDir/melody/ is removed. areEqual is
            // null-safe, so two nulls count as equal and nothing is deleted. If delete fails it
            // returns false, and that result is ignored.
            new File(this$0.getFilesDir() + "/melody/" + oldMelody).delete();
        }

        SharedPreff.Companion.remove("r_melody");

        // notify receivers
        this$0.sendBroadcast(new Intent("reload_sounds"));
    }
}
