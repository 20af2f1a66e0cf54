/*
 * Handles the confirm-rate button: it logs ea_confirm_rate, stores do_not_ask_again as true, opens
 * the app's store details page and then closes filterDialog.
 */
package app.ratedialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RateConfirmListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public RateConfirmListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View view) {
        RatingDialog ratingDialog = this.dialog;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        ratingDialog.logSelectContent("ea_confirm_rate", "button_pressed");
        String str = "do_not_ask_again";
        Intrinsics.checkNotNullParameter(str, "key");
        SharedPreferences.Editor editor = RatingPrefs.editor;
        if (editor != null) {
            // The flag is saved before the store is opened, so it stays set even if opening the
            // store fails.
            editor.putBoolean(str, true);
            SharedPreferences.Editor editor2 = RatingPrefs.editor;
            if (editor2 != null) {
                editor2.apply();
                // The VIEW intent carries a details URI built from this app's package name and is
                // limited to the store app's package. If no activity can handle it, startActivity
                // throws, and the empty catch drops the error so that the dialog still closes.
                try {
                    String packageName = ratingDialog.context.getPackageName();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    ratingDialog.context.startActivity(intent);
                } catch (Exception unused) {
                }
                // filterDialog must be set; otherwise an uninitialized-property exception is
                // thrown after the flag is saved and the store launch was tried.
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
