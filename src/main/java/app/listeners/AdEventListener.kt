package app.listeners

import com.dalralix.tabatatimer.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdEventListener(val activity: MainActivity) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        // HideViewTask goes through runOnUiThread, so it runs on the main thread whichever thread
        // delivers onAdFailedToLoad.
        activity.runOnUiThread(HideViewTask(activity))
    }
}
