/*
 * Drives the rate-the-app prompt that MainActivity shows about 2 s after opening. Its state lives
 * in the "estimate" preferences: an open count, a due time in epoch seconds stored as a string
 * under wait_duration, and a do_not_ask_again flag. The prompt shows only when the due time is
 * past, the count is high enough and no refusal is stored. Each test starts the activity anew with
 * the preferences it needs. A five-star rating leads to the store page, a lower rating or a
 * refusal ends asking, and "ask later" pushes the due time out.
 */
package app.ratedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("estimate", 0);

    /** Opens the main screen for the given open count and waits past the prompt's 2 s delay. */
    private Dialog open(int opens) {
        // Stores one less than asked, because the launch itself counts as an open.
        prefs.edit().putInt("app_opens", opens - 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Dialog latest = ShadowDialog.getLatestDialog(); // the consent form may show instead
        // Only a dialog holding the stars row counts as the prompt; anything else gives null.
        return latest != null && latest.findViewById(R.id.ll_stars) != null ? latest : null;
    }

    private void tapStar(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void dueAfterEnoughOpensAndFiveStarConfirmStopsAsking() {
        // A due time of 1 is one second after the epoch, so the time condition is already met.
        prefs.edit().putString("wait_duration", "1").commit();
        Dialog dialog = open(6);
        assertTrue(dialog.isShowing());

        tapStar(dialog, R.id.iv_star_five);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_thanks_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_stars).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dont_show_again).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        // Started activities were cleared just before, so the next one read is the store intent
        // from this tap.
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertTrue(prefs.getBoolean("do_not_ask_again", false));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void askLaterStoresATime28HoursAhead() {
        prefs.edit().putString("wait_duration", "1").commit();
        Dialog dialog = open(6);
        long before = nowSeconds();
        dialog.findViewById(R.id.btn_ask_later).performClick();
        long due = Long.parseLong(prefs.getString("wait_duration", null));
        // The stored time is bracketed by the clock read before the tap and after it, each plus 28
        // × 3600 = 100800 s.
        assertTrue(due >= before + 28 * 3600 && due <= nowSeconds() + 28 * 3600);
        assertFalse(prefs.getBoolean("do_not_ask_again", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingAndNeverAskEndThePrompt() {
        prefs.edit().putString("wait_duration", "1").commit();
        Dialog dialog = open(6);
        tapStar(dialog, R.id.iv_star_three);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_thanks_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm).getVisibility());
        // After a low rating the dialog closes by itself within these 600 ms and records the
        // refusal, without opening the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("do_not_ask_again", false));

        prefs.edit().remove("do_not_ask_again").commit();
        dialog = open(7);
        dialog.findViewById(R.id.btn_dont_show_again).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("do_not_ask_again", false));
    }

    @Test
    public void promptWaitsForItsTimeEnoughOpensAndNoRefusal() {
        long before = nowSeconds();
        // With no due time stored, the first open stores now plus 7 days (604800 s) and shows
        // nothing; 20 opens are then still too early.
        assertNull(open(1));
        long due = Long.parseLong(prefs.getString("wait_duration", null));
        assertTrue(due >= before + 7 * 24 * 3600 && due <= nowSeconds() + 7 * 24 * 3600);
        assertNull(open(20));

        prefs.edit().putString("wait_duration", "1").commit();
        // With the time past, 5 opens are too few, while 6 suffice, as the other tests show.
        assertNull(open(5));
        prefs.edit().putBoolean("do_not_ask_again", true).commit();
        assertNull(open(20));
    }
}
