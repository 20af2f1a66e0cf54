/*
 * Inflates activity_settings and keeps its toggles, icons, volume picker and labels as public
 * final fields. inflate finds each id under the root through ViewLookup.require and passes the
 * results by position to the constructor. The constructor stores every argument: thirteen views
 * plus the root.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.dalralix.tabatatimer.R;

public final class ToggleViews {
    public final ConstraintLayout root;
    /**
     * The six ToggleSwitch fields come from sound_toggle, vibrate_toggle, countdown_toggle,
     * voice_toggle, keep_awake_toggle and theme_toggle, in that order.
     */
    public final ToggleSwitch soundToggle;
    public final ToggleSwitch vibrateToggle;
    public final ToggleSwitch countdownToggle;
    public final ToggleSwitch voiceToggle;
    public final ToggleSwitch keepAwakeToggle;
    public final ToggleSwitch themeToggle;
    /**
     * There are four icons, for sound, vibrate, countdown and voice; the keep-awake and theme
     * toggles have no icon field.
     */
    public final ImageView soundIcon;
    public final ImageView vibrateIcon;
    public final ImageView countdownIcon;
    public final ImageView voiceIcon;
    public final NumberPicker volumePicker;
    public final TextView volumeLabel;
    public final TextView versionLabel;

    /**
     * Six ToggleSwitch parameters and four ImageView parameters sit side by side, so exchanging
     * two of the same type compiles and silently binds the wrong view.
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

    /**
     * Binds activity_settings, the settings screen.
     */
    public static ToggleViews inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns a detached tree. The cast of root throws
        // ClassCastException unless the layout's top view is a ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_settings, null, false);
        return new ToggleViews(
                (ConstraintLayout) root,
                ViewLookup.require(root, R.id.sound_toggle),
                ViewLookup.require(root, R.id.vibrate_toggle),
                ViewLookup.require(root, R.id.countdown_toggle),
                ViewLookup.require(root, R.id.voice_toggle),
                ViewLookup.require(root, R.id.keep_awake_toggle),
                ViewLookup.require(root, R.id.theme_toggle),
                ViewLookup.require(root, R.id.sound_icon),
                ViewLookup.require(root, R.id.vibrate_icon),
                ViewLookup.require(root, R.id.countdown_icon),
                ViewLookup.require(root, R.id.voice_icon),
                ViewLookup.require(root, R.id.volume_picker),
                ViewLookup.require(root, R.id.volume_label),
                ViewLookup.require(root, R.id.version_label));
    }

}
