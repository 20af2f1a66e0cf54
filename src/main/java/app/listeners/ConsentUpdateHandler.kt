package app.listeners

import android.util.Log
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.dalralix.tabatatimer.MainActivity
import java.net.URL

class ConsentUpdateHandler(val information: ConsentInformation, val activity: MainActivity) : ConsentInfoUpdateListener {

    override fun a(errorDescription: String) {
        // Failure is only logged; no ad request is made on this path.
        Log.e("myLogs", errorDescription)
    }

    override fun b(consentStatus: ConsentStatus) {
        // User's consent status successfully updated.
        if (information.g().g()) {
            when (consentStatus) {
                ConsentStatus.PERSONALIZED -> activity.requestAd()

                ConsentStatus.NON_PERSONALIZED -> activity.requestNonPersonalizedAd()

                ConsentStatus.UNKNOWN -> {
                    val privacyUrl = URL("https://developer.example/tabata_timer.html")
                    val builder = ConsentForm.Builder(activity, privacyUrl)
                    builder.g(ConsentFormCallback(activity))
                    builder.i()
                    builder.h()
                    // Stored on the activity so ConsentFormCallback.c can reach the form later.
                    activity.consentForm = ConsentForm(builder, null)
                    // A finishing activity keeps the stored form but never has g() called on it.
                    if (!activity.isFinishing) {
                        activity.consentForm?.g()
                    }
                }
            }
        } else {
            activity.requestAd()
        }
    }
}
