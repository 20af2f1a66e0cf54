package app.listeners

import com.dalralix.tabatatimer.MainActivity

class AdEventListener(val activity: MainActivity) : d.c.b.d.a.c_2() {
    override fun c(error: d.c.b.d.a.k_2) {
        // HideViewTask goes through runOnUiThread, so it runs on the main thread whichever thread
        // delivers c.
        activity.runOnUiThread(HideViewTask(activity))
    }
}
