package app.settings.binding;

import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

/**
 * Holds the sound, vibrate, countdown, voice, keep-awake and theme toggles, their icons, and the
 * volume picker.
 */
public final class ToggleViews {
    public final ConstraintLayout root;
    public final ToggleSwitch soundToggle;
    public final ToggleSwitch vibrateToggle;
    public final ToggleSwitch countdownToggle;
    public final ToggleSwitch voiceToggle;
    public final ToggleSwitch keepAwakeToggle;
    public final ToggleSwitch themeToggle;
    public final ImageView soundIcon;
    public final ImageView vibrateIcon;
    public final ImageView countdownIcon;
    public final ImageView voiceIcon;
    public final NumberPicker volumePicker;
    public final TextView volumeLabel;
    public final TextView versionLabel;

    /**
     * Every argument is stored, one field each. The six ToggleSwitch and four ImageView arguments
     * are positional, so a swap in the caller compiles but binds the wrong control.
     */
    public ToggleViews(
            ConstraintLayout root,
            ToggleSwitch soundToggle,
            ToggleSwitch vibrateToggle,
            ToggleSwitch countdownToggle,
            ToggleSwitch voiceToggle,
            ToggleSwitch keepAwakeToggle,
            ToggleSwitch themeToggle,
            ImageView soundIcon,
            ImageView vibrateIcon,
            ImageView countdownIcon,
            ImageView voiceIcon,
            NumberPicker volumePicker,
            TextView volumeLabel,
            TextView versionLabel) {
        this.root = root;
        this.soundToggle = soundToggle;
        this.vibrateToggle = vibrateToggle;
        this.countdownToggle = countdownToggle;
        this.voiceToggle = voiceToggle;
        this.keepAwakeToggle = keepAwakeToggle;
        this.themeToggle = themeToggle;
        this.soundIcon = soundIcon;
        this.vibrateIcon = vibrateIcon;
        this.countdownIcon = countdownIcon;
        this.voiceIcon = voiceIcon;
        this.volumePicker = volumePicker;
        this.volumeLabel = volumeLabel;
        this.versionLabel = versionLabel;
    }

}
