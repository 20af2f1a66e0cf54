package app.listeners.timer;

import android.view.View;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

import app.settings.binding.AddTimerViews;

import kotlin.jvm.internal.Intrinsics;

// Clear the input's hint whenever its focus changes
public final class ClearHintOnFocusListener implements View.OnFocusChangeListener {
    public final AddTimerActivity activity;

    public ClearHintOnFocusListener(AddTimerActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which view changed and whether focus was gained or lost; the rest input's hint is
     * always cleared.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AddTimerActivity this$0 = this.activity;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Throws if the view binding has not been set yet, so this must not fire before setup.
        AddTimerViews _view = this$0._view;
        if (_view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            throw null;
        }
        _view.restInput.setHint("");
    }
}
