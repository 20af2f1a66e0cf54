// Stands in for the toggle-switch library's base class, which holds its change-listener type.
package belka.us.androidtoggleswitch.widgets;

public class BaseToggleSwitch {
    /** Told the position (0 left, 1 right) tapped on a ToggleSwitch. */
    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }
}
