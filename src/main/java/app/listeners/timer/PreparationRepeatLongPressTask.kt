/*
 * Each time the timer fires, PreparationRepeatTask is posted to the activity's handler, so it runs
 * on that handler's thread rather than the Timer thread.
 */
package app.listeners.timer

import android.widget.EditText
import com.dalralix.tabatatimer.activities.AddTimerActivity
import java.util.TimerTask

class PreparationRepeatLongPressTask(val activity: AddTimerActivity, val text: EditText) : TimerTask() {

    override fun run() {
        activity.handler.post(PreparationRepeatTask(activity, text))
    }
}
