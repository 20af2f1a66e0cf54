/*
 * Holds the state of one rating pop-up: its Dialog, the empty and filled star views, buttons,
 * layouts, text and one shared show animation. All lateinit fields are assigned by
 * RatingDialogShower.run, so reading any of them before that run throws
 * UninitializedPropertyAccessException. Star clicks go through StarRatingListener, and fillStars
 * logs the chosen rating to Firebase Analytics and animates the matching filled stars.
 */
package app.ratedialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics

class RatingDialog(@JvmField val context: Context) {
    lateinit var filterDialog: Dialog
    /**
     * One Animation instance is started on every filled star, so the listener attached in
     * RatingDialogShower is shared by all of them.
     */
    lateinit var animShowStar: Animation

    //stars
    lateinit var starOne: ImageView
    lateinit var starTwo: ImageView
    lateinit var starThree: ImageView
    lateinit var starFour: ImageView
    lateinit var starFive: ImageView


    lateinit var btnAskLater: Button
    lateinit var btnConfirm: Button
    lateinit var btnDontAskAgain: Button

    //filled stars
    lateinit var starOneFill: ImageView
    lateinit var starTwoFill: ImageView
    lateinit var starThreeFill: ImageView
    lateinit var starFourFill: ImageView
    lateinit var starFiveFill: ImageView

    lateinit var starsLayout: LinearLayout
    lateinit var thanksLayout: LinearLayout

    lateinit var rateText: TextView

    /**
     * Set to true only by a 4 or 5 star choice in fillStars; nothing here resets it.
     */
    @JvmField var hasRated = false

    /**
     * Logs a SELECT_CONTENT event, and itemId falls back to "button_pressed" when the caller omits
     * it.
     */
    fun logSelectContent(contentType: String, itemId: String? = "button_pressed") {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Each star gets its own StarRatingListener that holds a reference to this dialog.
     */
    fun bindStarClick(imageView: ImageView) {
        imageView.setOnClickListener(StarRatingListener(this))
    }

    /**
     * Fills stars one through numberOfStars. For example, 3 logs "ea_three_stars", animates the
     * first three filled stars and leaves hasRated unchanged. Values outside 1..5 match no branch,
     * so nothing is logged or animated.
     */
    fun fillStars(numberOfStars: Int) {
        if (numberOfStars == 1) {
            logSelectContent("ea_one_star")
            starOneFill.startAnimation(animShowStar)
        } else if (numberOfStars == 2) {
            logSelectContent("ea_two_stars")
            starOneFill.startAnimation(animShowStar)
            starTwoFill.startAnimation(animShowStar)
        } else if (numberOfStars == 3) {
            logSelectContent("ea_three_stars")
            starOneFill.startAnimation(animShowStar)
            starTwoFill.startAnimation(animShowStar)
            starThreeFill.startAnimation(animShowStar)
        } else if (numberOfStars == 4) {
            logSelectContent("ea_four_stars")
            hasRated = true
            starOneFill.startAnimation(animShowStar)
            starTwoFill.startAnimation(animShowStar)
            starThreeFill.startAnimation(animShowStar)
            starFourFill.startAnimation(animShowStar)
        } else if (numberOfStars == 5) {
            logSelectContent("ea_five_stars")
            hasRated = true
            starOneFill.startAnimation(animShowStar)
            starTwoFill.startAnimation(animShowStar)
            starThreeFill.startAnimation(animShowStar)
            starFourFill.startAnimation(animShowStar)
            starFiveFill.startAnimation(animShowStar)
        }
    }
}
