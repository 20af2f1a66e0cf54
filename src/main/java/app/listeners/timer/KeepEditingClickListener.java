/*
 * Snackbar cancel action that clears the shared save flag, so the ValidateTimerTask scheduled by
 * SaveTimerClickListener receives a cleared flag.
 */
package app.listeners.timer;

import android.view.View;

import kotlin.jvm.internal.Ref;

public final class KeepEditingClickListener implements View.OnClickListener {
    public final Ref.BooleanRef saveFlag;

    public KeepEditingClickListener(Ref.BooleanRef saveFlag) {
        this.saveFlag = saveFlag;
    }

    @Override
    public final void onClick(View view) {
        saveFlag.element = false;
    }
}
