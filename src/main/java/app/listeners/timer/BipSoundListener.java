/*
 * Turns a toggle-switch change on the settings screen into the bip-sound flag on the activity's
 * Settings, then has the activity save and vibrate.
 */
package app.listeners.timer;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.Settings;

public final class BipSoundListener implements BaseToggleSwitch.OnToggleSwitchChangeListener {
    public final SettingsActivity activity;


    public BipSoundListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onToggleSwitchChangeListener(int position, boolean checked) {
        SettingsActivity activity = this.activity;
        Settings settings = activity.settings;
        // Position 0 sets the flag false, and any other position sets it true; the checked
        // argument is not read. The flag changes before saveSettings is called.
        settings.setBipSound(position != 0);
        activity.saveSettings();
        activity.vibrate();
    }
}
