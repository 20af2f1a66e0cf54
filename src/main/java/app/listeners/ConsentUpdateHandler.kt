/*
 * Decides which ad request the activity makes once consent information updates. If the stored
 * consent data says the request location is neither in the EEA nor unknown, a standard ad is
 * requested at once. Otherwise a known status picks personalized or non-personalized ads. An
 * unknown status builds a form offering both options, stores it on the activity and loads it,
 * after which ConsentFormCallback shows it and requests the ad.
 */
package app.listeners

import android.util.Log
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.dalralix.tabatatimer.MainActivity
import java.net.URL

class ConsentUpdateHandler(val information: ConsentInformation, val activity: MainActivity) : ConsentInfoUpdateListener {

    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
        // After a failed update no ad is requested at all.
        Log.e("myLogs", errorDescription)
    }

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        // User's consent status successfully updated.
        if (information.loadConsentData().isRequestLocationInEeaOrUnknown) {
            // The three branches cover every ConsentStatus, so each update inside this condition
            // leads either to an ad request or to a form.
            when (consentStatus) {
                ConsentStatus.PERSONALIZED -> activity.requestAd()

                ConsentStatus.NON_PERSONALIZED -> activity.requestNonPersonalizedAd()

                ConsentStatus.UNKNOWN -> {
                    val privacyUrl = URL("https://developer.example/tabata_timer.html")
                    val builder = ConsentForm.Builder(activity, privacyUrl)
                    builder.withListener(ConsentFormCallback(activity))
                    builder.withPersonalizedAdsOption()
                    builder.withNonPersonalizedAdsOption()
                    // Stored on the activity so ConsentFormCallback.onConsentFormLoaded can reach the
                    // form later.
                    activity.consentForm = ConsentForm(builder, null)
                    // A finishing activity keeps the stored form but never has load() called on it.
                    if (!activity.isFinishing) {
                        activity.consentForm?.load()
                    }
                }
            }
        } else {
            activity.requestAd()
        }
    }
}
