/*
 * Runnable that hides the soft keyboard for the settings activity by handing it to
 * KeyboardHider.hideKeyboard. It changes no settings.
 */
package app.listeners.timer;

import com.dalralix.tabatatimer.activities.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsRefreshTask implements Runnable {
    public final SettingsActivity activity;

    public SettingsRefreshTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        KeyboardHider.hideKeyboard(this$0);
    }
}
