/*
 * Switches the rating dialog from the star prompt to its thanks view. It then branches on
 * hasRated: it either shows the confirm button or closes the dialog shortly afterwards.
 */
package app.ratedialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralix.tabatatimer.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShowThanksRunnable implements Runnable {
    public final RatingDialog dialog;

    public ShowThanksRunnable(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void run() {
        RatingDialog ratingDialog = this.dialog;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        // Each view comes from a dialog property that is checked before use. Any unset view ends
        // the run with an uninitialized-property exception naming that view, and the changes
        // already made stay applied.
        TextView textView = ratingDialog.rateText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
            LinearLayout linearLayout = ratingDialog.starsLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
                LinearLayout linearLayout2 = ratingDialog.thanksLayout;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout3 = ratingDialog.thanksLayout;
                    if (linearLayout3 != null) {
                        linearLayout3.startAnimation(AnimationUtils.loadAnimation(ratingDialog.context, R.anim.show_element_estimate));
                        // When hasRated is true, the dialog stays open: the don't-ask-again button
                        // is removed, and the confirm button is shown with the shake_estimate
                        // animation.
                        if (ratingDialog.hasRated) {
                            Button button = ratingDialog.btnDontAskAgain;
                            if (button != null) {
                                button.setVisibility(View.GONE);
                                Button button2 = ratingDialog.btnConfirm;
                                if (button2 != null) {
                                    button2.setVisibility(View.VISIBLE);
                                    Button button3 = ratingDialog.btnConfirm;
                                    if (button3 != null) {
                                        button3.startAnimation(AnimationUtils.loadAnimation(ratingDialog.context, R.anim.shake_estimate));
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnConfirm");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("btnConfirm");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnDontAskAgain");
                            throw null;
                        }
                        // Otherwise, HideDialogRunnable runs 500 ms later, so the thanks view
                        // stays visible that long before the dialog closes and do_not_ask_again is
                        // stored. new Handler() binds to the calling thread's Looper, so this code
                        // needs a thread that has one.
                        new Handler().postDelayed(new HideDialogRunnable(ratingDialog), 500);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("llThanksText");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("llThanksText");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("llStars");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvAppRate");
        throw null;
    }
}
