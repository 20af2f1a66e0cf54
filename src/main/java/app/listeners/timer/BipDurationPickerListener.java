package app.listeners.timer;

import android.widget.NumberPicker;

import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class BipDurationPickerListener implements NumberPicker.OnValueChangeListener {
    public final SettingsActivity activity;

    public BipDurationPickerListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Settings settings = this$0.settings;
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            return;
        }
        // Picker values are offset by one: newVal 0 stores 1 and newVal 4 stores 5. Saved as the
        // toggles are, so the service sees the choice.
        settings.setBipDuration(newVal + 1);

        this$0.saveSettings();
        this$0.vibrate();
    }
}
