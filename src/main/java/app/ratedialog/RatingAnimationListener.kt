/*
 * After the star-fill animation ends, posts a ShowThanksRunnable for the dialog to run 500 ms
 * later; start and repeat events do nothing.
 */
package app.ratedialog

import android.os.Handler
import android.view.animation.Animation

class RatingAnimationListener(private val dialog: RatingDialog) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        val handler = Handler()
        handler.postDelayed(ShowThanksRunnable(dialog), 500)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
