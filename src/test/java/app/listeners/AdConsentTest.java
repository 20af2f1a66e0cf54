/*
 * Checks how MainActivity asks for ad consent and builds its ad request, by reading Robolectric's
 * log for the Ads tag. A stored consent status is used directly and selects the request's extras.
 * An unknown status shows a two-item form first, and the chosen status is stored before any ad is
 * requested. In this environment the ad load fails, which hides the ad card.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.dalralix.tabatatimer.MainActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    // With no purchase held, billing, consent and the ad load all answer through main-looper posts.
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> adRequests() {
        // Logs accumulate for the whole test, so a second activity adds a second entry instead of
        // replacing the first.
        return ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("loadAd")).collect(Collectors.toList());
    }

    @Test
    public void storedConsentPicksTheAdRequestAndItsFailureHidesTheAdCard() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication())
                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        MainActivity activity = startMain();
        assertTrue(activity.noAdsMenuItem.isVisible());
        assertEquals(1, adRequests().size());
        // The assertion message is the logged request itself.
        assertTrue(adRequests().get(0), adRequests().get(0).endsWith("extras: AdMobAdapter {npa=1}"));
        // Entry 1 of the Ads log, right after the request, is the load failure.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.startsWith("Ad failed to load"));
        assertEquals(View.GONE, activity.binding.adCard.getVisibility());

        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        // The second activity reads the status stored through the first one, and its request
        // carries no npa extra.
        startMain();
        assertEquals(2, adRequests().size());
        assertTrue(adRequests().get(1), adRequests().get(1).endsWith("testDevices=[emulator] extras:"));
    }

    @Test
    public void unknownConsentShowsTheFormAndTheChoiceIsStoredAndRequested() {
        MainActivity activity = startMain();
        assertTrue(adRequests().isEmpty());
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertEquals(2, form.getListView().getCount());

        // Item 1 is the form's second choice, which the test pairs with NON_PERSONALIZED; the
        // looper must then run for the request to go out.
        shadowOf(form).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertEquals(1, adRequests().size());
        assertTrue(adRequests().get(0).endsWith("{npa=1}"));
        assertEquals(View.GONE, activity.binding.adCard.getVisibility());
    }
}
