/*
 * Reacts to the consent form: when it has loaded, the form stored on the activity is shown. When
 * it closes, a non-personalized choice requests a non-personalized ad and any other status
 * requests a standard ad. Errors and opening are ignored.
 */
package app.listeners

import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus
import com.dalralix.tabatatimer.MainActivity

class ConsentFormCallback(val activity: MainActivity) : ConsentFormListener() {

    override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean?) {
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            activity.requestNonPersonalizedAd()
        } else {
            activity.requestAd()
        }
    }

    override fun onConsentFormLoaded() {
        // Nothing is shown if the activity holds no form.
        activity.consentForm?.show()
    }

    override fun onConsentFormError(errorDescription: String) {
    }

    override fun onConsentFormOpened() {
    }
}
