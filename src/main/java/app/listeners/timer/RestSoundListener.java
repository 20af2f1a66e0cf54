/*
 * Maps a toggle-switch change to the rest-sound flag on the activity's Settings, then has the
 * activity save and vibrate.
 */
package app.listeners.timer;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.Settings;

public final class RestSoundListener implements BaseToggleSwitch.OnToggleSwitchChangeListener {
    public final SettingsActivity activity;


    public RestSoundListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onToggleSwitchChangeListener(int position, boolean checked) {
        SettingsActivity activity = this.activity;
        Settings settings = activity.settings;
        // Position 0 turns rest sound off and any other position turns it on; checked is ignored.
        // The flag is set before saveSettings runs.
        settings.setRestSound(position != 0);
        activity.saveSettings();
        activity.vibrate();
    }
}
