/*
 * Handles the never-ask button: it closes filterDialog, logs ea_do_not_ask_again and stores
 * do_not_ask_again as true.
 */
package app.ratedialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class NeverAskListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public NeverAskListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View view) {
        RatingDialog ratingDialog = this.dialog;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        // Closing comes first, so the event and the flag are written only when filterDialog is
        // set; an unset dialog throws before either is written.
        Dialog dialog = ratingDialog.filterDialog;
        if (dialog != null) {
            dialog.hide();
            Dialog dialog2 = ratingDialog.filterDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
                ratingDialog.logSelectContent("ea_do_not_ask_again", "button_pressed");
                String str = "do_not_ask_again";
                Intrinsics.checkNotNullParameter(str, "key");
                // An unset shared editor throws an uninitialized-property exception after the
                // dialog is closed and the event is logged; otherwise apply saves the flag
                // asynchronously.
                SharedPreferences.Editor editor = RatingPrefs.editor;
                if (editor != null) {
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
