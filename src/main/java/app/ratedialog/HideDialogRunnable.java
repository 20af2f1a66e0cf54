/*
 * Closes the rating dialog and sets do_not_ask_again to true. ShowThanksRunnable posts it with a
 * 500 ms delay when hasRated is false.
 */
package app.ratedialog;

import android.app.Dialog;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class HideDialogRunnable implements Runnable {
    public final RatingDialog dialog;

    public HideDialogRunnable(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void run() {
        RatingDialog ratingDialog = this.dialog;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        // This runnable closes filterDialog before it writes preferences, so an unset
        // RatingPrefs.editor throws after the dialog is gone and the flag is not stored.
        Dialog dialog = ratingDialog.filterDialog;
        if (dialog != null) {
            dialog.hide();
            Dialog dialog2 = ratingDialog.filterDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
                String str = "do_not_ask_again";
                Intrinsics.checkNotNullParameter(str, "key");
                SharedPreferences.Editor editor = RatingPrefs.editor;
                if (editor != null) {
                    // This is the same flag that the never-ask and rate-confirm buttons set to
                    // true.
                    editor.putBoolean(str, true);
                    SharedPreferences.Editor editor2 = RatingPrefs.editor;
                    if (editor2 != null) {
                        editor2.apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("editor");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("editor");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("filterDialog");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("filterDialog");
        throw null;
    }
}
