/*
 * Copies the workout-sound toggle into the activity's Settings, then saves the settings and calls
 * vibrate.
 */
package app.listeners.timer;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class WorkoutSoundToggleListener implements BaseToggleSwitch.OnToggleSwitchChangeListener {
    public final SettingsActivity activity;

    public WorkoutSoundToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggleSwitchChangeListener(int position, boolean value) {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // settings must be set first. Otherwise the throw skips the change, the save and the
        // vibration.
        Settings settings = this$0.settings;
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            return;
        }
        // Position 0 stores false and any other position stores true. The value argument is not
        // read.
        settings.setWorkOutSound(position != 0);

        this$0.saveSettings();
        this$0.vibrate();
    }
}
