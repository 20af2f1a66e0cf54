/*
 * On firing, it calls saveTimer only if the shared flag is still true, so clearing the flag
 * beforehand cancels the save.
 */
package app.listeners.timer

import com.dalralix.tabatatimer.activities.AddTimerActivity
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class ValidateTimerTask(val flag: Ref.BooleanRef, val activity: AddTimerActivity) : TimerTask() {

    override fun run() {
        if (flag.element) {
            activity.saveTimer()
        }
    }
}
