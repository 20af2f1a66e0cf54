/*
 * Runnable that puts the activity's versionLabel and volumeLabel views into the selected state. It
 * only touches those views and stores nothing.
 */
package app.listeners.timer;

import com.dalralix.tabatatimer.activities.SettingsActivity;

import app.settings.binding.ToggleViews;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedStateTask implements Runnable {
    public final SettingsActivity activity;

    public SelectedStateTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // _view must already be set. If the second read ever finds it null, versionLabel stays
        // selected while volumeLabel does not.
        ToggleViews _view = this$0._view;
        if (_view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            return;
        }
        _view.versionLabel.setSelected(true);

        ToggleViews _view2 = this$0._view;
        if (_view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_view");
            return;
        }
        _view2.volumeLabel.setSelected(true);
    }
}
