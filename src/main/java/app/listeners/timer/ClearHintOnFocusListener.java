package app.listeners.timer;

import android.view.View;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

import app.settings.binding.SettingsViews;

import kotlin.jvm.internal.Intrinsics;

// Clear the name input's hint whenever its focus changes
public final class ClearHintOnFocusListener implements View.OnFocusChangeListener {
    public final AddTimerActivity activity;

    public ClearHintOnFocusListener(AddTimerActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which view changed and whether focus was gained or lost; the name input's hint is
     * always cleared.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AddTimerActivity this$0 = this.activity;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Throws if the view binding has not been set yet, so this must not fire before setup.
        SettingsViews binding = this$0.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.etName.setHint("");
    }
}
