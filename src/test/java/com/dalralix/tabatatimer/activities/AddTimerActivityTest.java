/*
 * Robolectric tests that drive the timer editor screen through its binding views and read the
 * saved list back from the "timerData" preference as Gson JSON. Each test fills fields and taps
 * the plus and minus buttons, then checks the text on screen or what save wrote. save() clicks
 * save and polls real time until the delayed save opens the next screen, so it must come last in a
 * test that saves. The tests cover a new entry's stored values and limits, an edit that replaces
 * its entry in place, the live total-time label, and hold-to-repeat stopping on a cancelled touch.
 */
package com.dalralix.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.R;
import com.dalralix.tabatatimer.models.TimerData;
import com.dalralix.tabatatimer.models.Timers;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settings.binding.SettingsViews;

@RunWith(RobolectricTestRunner.class)
public class AddTimerActivityTest {
    /**
     * The same preference file and key the screen writes, so stored() sees exactly what save
     * produced; mode 0 is a private file.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("timerData", 0);

    private List<TimerData> stored() {
        // Re-parses the stored JSON on every call, so it is used only after a save has written the
        // key.
        return new Gson().fromJson(prefs.getString("timerData", ""), Timers.class).getTimers();
    }

    /**
     * Sends a down then an up, so the button's touch handling sees a full short press;
     * performClick alone would skip any touch listener.
     */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    // Taps save and waits for the delayed save, which ends by opening the next screen.
    private static Intent save(AddTimerActivity activity) throws InterruptedException {
        activity.binding.btnSaveTimer.performClick();
        // Polls the wall clock in 20 ms sleeps for up to 5 s, because the save finishes later than
        // the click; peek leaves the intent queued for getNextStartedActivity below.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs any main-looper work posted while waiting, so the stored data and the finishing
        // state are final before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newTimerIsStoredWithEnteredValues() throws Exception {
        AddTimerActivity activity = Robolectric.buildActivity(AddTimerActivity.class).setup().get();
        SettingsViews b = activity.binding;
        b.etName.setText("Legs");
        b.etSets.setText("3");
        b.etDuration.setText("20");
        b.etRestDuration.setText("");
        b.etPreparation.setText("0");
        // One plus step on the entered 20 gives the 21 s set time checked below.
        tap(b.durationButtonPlus);
        Intent next = save(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        TimerData t = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals("Legs", t.getName());
        assertEquals(3, t.getSets());
        assertEquals(21, t.getSetTime());
        assertEquals(1, t.getRestTime());        // blank rest is stored as 1
        assertEquals(0, t.getPreparationTime()); // an entered 0 preparation is kept
        assertEquals(25, t.getHash().length());
    }

    @Test
    public void editReplacesTheStoredEntry() throws Exception {
        List<TimerData> list = new ArrayList<>();
        // Two stored timers, "x" then "h"; editing "h" must keep "x" at index 0 and rewrite "h" at
        // index 1 under its old hash, not append a third.
        for (String hash : new String[] {"x", "h"}) {
            TimerData timer = new TimerData();
            timer.setName("Old " + hash);
            timer.setHash(hash);
            list.add(timer);
        }
        prefs.edit().putString("timerData", new Gson().toJson(new Timers(list))).commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTimerActivity.class)
                .putExtra("isEdit", "h").putExtra("isFromTimer", "yes");
        AddTimerActivity activity = Robolectric.buildActivity(AddTimerActivity.class, start).setup().get();
        SettingsViews b = activity.binding;
        assertEquals("Old h", b.etName.getText().toString());
        b.etName.setText("New");
        // One plus step is expected to raise the loaded set count to 2.
        tap(b.setsButtonPlus);
        b.etDuration.setText("0");
        Intent next = save(activity);

        assertEquals(TimerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h", next.getStringExtra("hash"));
        List<TimerData> after = stored();
        assertEquals(2, after.size());
        assertEquals("Old x", after.get(0).getName());
        assertEquals("h", after.get(1).getHash());
        assertEquals("New", after.get(1).getName());
        assertEquals(2, after.get(1).getSets());
        assertEquals(1, after.get(1).getSetTime()); // 0 is stored as 1
    }

    @Test
    public void totalTimeFollowsTheFieldsAndMinusStopsAtOne() {
        AddTimerActivity activity = Robolectric.buildActivity(AddTimerActivity.class).setup().get();
        SettingsViews b = activity.binding;
        assertEquals("00:00:40", b.tvWorkoutTime.getText().toString()); // defaults: 30 + 10, one set
        b.etDuration.setText("20");
        b.etRestDuration.setText("10");
        b.etPreparation.setText("5");
        // 20 work + 5 preparation = 25 s; with one set the 10 s rest is not counted.
        assertEquals("00:00:25", b.tvWorkoutTime.getText().toString()); // one set has no rest
        // At 1 set, minus keeps the value at 1 and shows the not_zero toast.
        tap(b.setsButtonMinus);
        assertEquals("1", b.etSets.getText().toString());
        assertEquals(activity.getString(R.string.not_zero), ShadowToast.getTextOfLatestToast());
        tap(b.setsButtonPlus);
        tap(b.setsButtonPlus);
        assertEquals("00:01:25", b.tvWorkoutTime.getText().toString()); // (20 + 10) * 3 + 5 - 10
        b.etDuration.setText("1234");
        // (1234 + 10) * 3 + 5 - 10 = 3727 s, which is 1 h 2 min 7 s.
        assertEquals("01:02:07", b.tvWorkoutTime.getText().toString()); // 3727 s
        tap(b.setsButtonMinus);
        assertEquals("2", b.etSets.getText().toString());
        b.etPreparation.setText("0");
        // Preparation may reach 0, unlike sets, and minus at 0 leaves it at 0.
        tap(b.preparationButtonMinus);
        assertEquals("0", b.etPreparation.getText().toString());
    }

    @Test
    public void holdRepeatsUntilTheTouchIsCancelled() throws Exception {
        AddTimerActivity activity = Robolectric.buildActivity(AddTimerActivity.class).setup().get();
        SettingsViews b = activity.binding;
        // Runs once for plus and once for minus; multiplying the change by sign lets one check
        // cover both directions.
        for (int sign : new int[] {1, -1}) {
            View button = sign > 0 ? b.durationButtonPlus : b.durationButtonMinus;
            long before = Long.parseLong(b.etDuration.getText().toString());
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // A long click after the down starts the repeat, which the 250 ms real sleep lets run
            // several steps.
            button.performLongClick();
            Thread.sleep(250);
            // A parent that takes over the gesture sends a cancel instead of the release.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            long held = Long.parseLong(b.etDuration.getText().toString());
            // More than one step proves the hold repeated and was not a single tap.
            assertTrue(sign * (held - before) > 1);
            // A further 300 ms with the looper idled must change nothing, so the cancel alone
            // stopped the repeat.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(held, Long.parseLong(b.etDuration.getText().toString()));
        }
    }
}
