/*
 * Handles the ask-later button of the rating dialog: it logs the press, stores the next time to
 * ask under wait_duration, and then hides and dismisses filterDialog.
 */
package app.ratedialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AskLaterListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public AskLaterListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View view) {
        RatingDialog ratingDialog = this.dialog;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        ratingDialog.logSelectContent("ea_ask_later", "button_pressed");
        // next prompt 28 hours from now, stored in epoch seconds
        String valueOf = String.valueOf((System.currentTimeMillis() + 100800000) / ((long) 1000));
        String str = "wait_duration";
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(valueOf, "value");
        // RatingPrefs.editor is shared and must be set before this runs; if it is null, an
        // uninitialized-property exception is thrown and nothing is saved. apply writes the value
        // asynchronously.
        SharedPreferences.Editor editor = RatingPrefs.editor;
        if (editor != null) {
            editor.putString(str, valueOf);
            SharedPreferences.Editor editor2 = RatingPrefs.editor;
            if (editor2 != null) {
                editor2.apply();
                // The dialog is closed only after the preference is applied, so an unset
                // filterDialog throws with the wait time already saved.
                Dialog dialog = ratingDialog.filterDialog;
                if (dialog != null) {
                    dialog.hide();
                    Dialog dialog2 = ratingDialog.filterDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("filterDialog");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("filterDialog");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("editor");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editor");
        throw null;
    }
}
