/*
 * Exercises the timer list on the main screen through the timerData preferences, where timers are
 * stored as Gson JSON of a Timers wrapper next to the app settings. Tests seed the store, start
 * MainActivity, and then tap rows, press back or feed menu items. Swipes are made by calling the
 * ItemTouchHelper callback directly. Started intents are read from the activity's shadow. Deleting
 * a row removes it from the adapter at once, but from storage only when its undo snackbar ends
 * without undo.
 */
package com.dalralix.tabatatimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.mybilling.MyBillingActivity;
import com.dalralix.tabatatimer.activities.AddTimerActivity;
import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.models.Settings;
import com.dalralix.tabatatimer.models.TimerData;
import com.dalralix.tabatatimer.models.Timers;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("timerData", 0);

    /**
     * Each timer is named "T" plus its hash; other fields keep TimerData's defaults.
     */
    private MainActivity start(String... hashes) {
        List<TimerData> list = new ArrayList<>();
        for (String hash : hashes) {
            TimerData timer = new TimerData();
            timer.setName("T" + hash);
            timer.setHash(hash);
            list.add(timer);
        }
        // Writing nothing for zero hashes leaves the store empty, which the first-run test relies
        // on.
        if (hashes.length > 0) {
            prefs.edit().putString("timerData", new Gson().toJson(new Timers(list))).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> storedHashes() {
        List<String> hashes = new ArrayList<>();
        // Needs timerData to be stored; the hashes come back in stored order.
        for (TimerData t : new Gson().fromJson(prefs.getString("timerData", ""), Timers.class).getTimers()) {
            hashes.add(t.getHash());
        }
        return hashes;
    }

    // Does what ItemTouchHelper does on a swipe: draws the row moved by dX, then reports the swipe.
    private void swipe(MainActivity activity, int position, float dX) {
        RecyclerView rv = activity.findViewById(R.id.rv_main_menu);
        // The helper's callback is read by reflection from the recycler view's first item
        // decoration, which must be the ItemTouchHelper.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(rv.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // The draw with dX comes before onSwiped, as during a real swipe; a negative dX reports
        // LEFT and a positive one RIGHT.
        callback.onChildDraw(new Canvas(), rv, holder, dX, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        callback.onSwiped(holder, dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        // A collection before the looper runs must not lose a snackbar that waits for another.
        System.gc();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTimers_tapOpensTimer_leftSwipeDeletesUnlessUndone() throws Exception {
        MainActivity activity = start("a", "b");
        RecyclerView rv = activity.findViewById(R.id.rv_main_menu);
        // Rows are bound during setup, so position 0 already has a clickable holder.
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("Ta", ((TextView) first.itemView.findViewById(R.id.tv_timer_name)).getText().toString());
        first.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), intent.getComponent().getClassName());
        // The tap sends the row's hash under "hash".
        assertEquals("a", intent.getStringExtra("hash"));
        activity.binding.btnAddTimer.performClick();
        assertEquals(AddTimerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The back press's snackbar is still up, so the delete snackbar waits for it.
        activity.onBackPressed();
        swipe(activity, 0, -300f);
        // The row leaves the adapter at once, while the snackbar still offers undo.
        assertEquals(1, rv.getAdapter().getItemCount());
        // Undo late in the long snackbar's 2.75 s keeps the timer stored too.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The snackbar's action view is its undo button; the 5 s idle after it lets the snackbar
        // finish.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(List.of("a", "b"), storedHashes());
        // Row 1 ("b") swiped with no undo: only it leaves the store, once its snackbar is gone.
        swipe(activity, 1, -300f);
        // Storage keeps "b" while its snackbar is shown and drops it only after the snackbar has
        // timed out.
        assertEquals(List.of("a", "b"), storedHashes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("a"), storedHashes());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void rightSwipeEditsThatTimer() {
        MainActivity activity = start("a", "b");
        swipe(activity, 1, 300f);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTimerActivity.class.getName(), intent.getComponent().getClassName());
        // A right swipe opens the editor with the row's hash under "isEdit" instead of deleting.
        assertEquals("b", intent.getStringExtra("isEdit"));
    }

    @Test
    public void firstRunStoresDefaultSettingsAndOpensAddTimer() {
        MainActivity activity = start();
        // First run stores the default Settings as JSON under "settings" and goes straight to
        // adding a timer.
        assertEquals(new Gson().toJson(new Settings()), prefs.getString("settings", null));
        assertEquals(AddTimerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeOnlyWhenPressedTwiceWithin2s() {
        MainActivity activity = start("a");
        activity.onBackPressed();
        // After 2000 ms the first press no longer counts, so the next press only starts a new
        // window and opens nothing; the third, inside that window, sends the home intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void menuOpensSettingsAndNoAds() {
        MainActivity activity = start("a");
        // A PopupMenu supplies a real Menu into which onCreateOptionsMenu can inflate the items.
        Menu menu = new PopupMenu(activity, activity.binding.btnAddTimer).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.top_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(menu.findItem(R.id.iv_no_ads));
        assertEquals(MyBillingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
