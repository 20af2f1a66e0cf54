/*
 * Builds and shows the rating pop-up for a RatingDialog when run, unless the hosting Activity is
 * finishing. It first opens the "estimate" preferences into RatingPrefs and logs a show event. It
 * then creates a non-cancelable dialog from R.layout.pop_up, fills every lateinit view field of
 * the RatingDialog and attaches the star, animation and button listeners. Those listeners depend
 * on the fields assigned here.
 */
package app.ratedialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalralix.tabatatimer.R

class RatingDialogShower(private val dialog: RatingDialog) : Runnable {
    override fun run() {
        // Requires dialog.context to be an Activity, because the cast fails for any other Context.
        // When the Activity is finishing, the whole run does nothing.
        if (!(dialog.context as Activity).isFinishing) {
            // Stored in RatingPrefs' companion fields so that code without this Context can reach
            // the same preferences and one shared Editor.
            RatingPrefs.sharedPreferencesUnits = dialog.context.getSharedPreferences(
                "estimate",
                Context.MODE_PRIVATE
            )
            RatingPrefs.editor = RatingPrefs.sharedPreferencesUnits.edit()

            // shows window
            val bundle = Bundle()
            // The package name is sent under the key "ea_window_shown", while the event itself is
            // named "ea_window_was_shown".
            bundle.putString(
                "ea_window_shown",
                dialog.context.packageName
            )
            FirebaseAnalytics.getInstance(dialog.context)
                .logEvent("ea_window_was_shown", bundle)

            dialog.filterDialog = Dialog(dialog.context)
            dialog.filterDialog.setContentView(R.layout.pop_up)
            // Back presses and touches outside the window do not dismiss the dialog.
            dialog.filterDialog.setCancelable(false)
            // window is nullable, so each window call is skipped if it is null.
            dialog.filterDialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.filterDialog.window?.setGravity(Gravity.CENTER_HORIZONTAL)
            dialog.filterDialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
            // A transparent ColorDrawable replaces the default window background, so only the
            // layout's own drawing shows.
            dialog.filterDialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            dialog.filterDialog.show()

            // Every id must exist in R.layout.pop_up. The view type is inferred from the field it
            // is assigned to.
            dialog.starOne = dialog.filterDialog.findViewById(R.id.iv_star_one)
            dialog.starTwo = dialog.filterDialog.findViewById(R.id.iv_star_two)
            dialog.starThree = dialog.filterDialog.findViewById(R.id.iv_star_three)
            dialog.starFour = dialog.filterDialog.findViewById(R.id.iv_star_four)
            dialog.starFive = dialog.filterDialog.findViewById(R.id.iv_star_five)

            dialog.btnAskLater = dialog.filterDialog.findViewById(R.id.btn_ask_later)
            dialog.btnConfirm = dialog.filterDialog.findViewById(R.id.btn_confirm)
            dialog.btnDontAskAgain = dialog.filterDialog.findViewById(R.id.btn_dont_show_again)

            dialog.starOneFill = dialog.filterDialog.findViewById(R.id.iv_star_one_fill)
            dialog.starTwoFill = dialog.filterDialog.findViewById(R.id.iv_star_two_fill)
            dialog.starThreeFill = dialog.filterDialog.findViewById(R.id.iv_star_three_fill)
            dialog.starFourFill = dialog.filterDialog.findViewById(R.id.iv_star_four_fill)
            dialog.starFiveFill = dialog.filterDialog.findViewById(R.id.iv_star_five_fill)

            dialog.starsLayout = dialog.filterDialog.findViewById(R.id.ll_stars)
            dialog.thanksLayout = dialog.filterDialog.findViewById(R.id.ll_thanks_text)
            dialog.rateText = dialog.filterDialog.findViewById(R.id.tv_app_rate)

            // Loaded only after the filled-star views are bound. fillStars calls startAnimation
            // with this object.
            dialog.animShowStar = AnimationUtils.loadAnimation(dialog.context, R.anim.show_element_estimate)

            //bind clicks to stars
            dialog.bindStarClick(dialog.starOne)
            dialog.bindStarClick(dialog.starTwo)
            dialog.bindStarClick(dialog.starThree)
            dialog.bindStarClick(dialog.starFour)
            dialog.bindStarClick(dialog.starFive)

            // Because the animation object is shared, this single listener handles the end of the
            // fill animation for every star.
            dialog.animShowStar.setAnimationListener(RatingAnimationListener(dialog))

            //bind clicks to buttons
            dialog.btnConfirm.setOnClickListener(RateConfirmListener(dialog))
            dialog.btnAskLater.setOnClickListener(AskLaterListener(dialog))
            dialog.btnDontAskAgain.setOnClickListener(NeverAskListener(dialog))
        }
    }
}
