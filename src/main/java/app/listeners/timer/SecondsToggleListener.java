/*
 * Copies the seconds toggle into the activity's Settings, then saves the settings and calls
 * vibrate.
 */
package app.listeners.timer;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class SecondsToggleListener implements BaseToggleSwitch.OnToggleSwitchChangeListener {
    public final SettingsActivity activity;

    public SecondsToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggleSwitchChangeListener(int position, boolean value) {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Settings settings = this$0.settings;
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            return;
        }
        // Position 0 maps to true here, the reverse of the other toggles: position 0 stores
        // seconds=true and position 1 stores false. The value argument is ignored.
        settings.setSeconds(position == 0);

        // Saving comes after the change so the stored settings include it. If settings was never
        // set, the throw above skips both calls.
        this$0.saveSettings();
        this$0.vibrate();
    }
}
