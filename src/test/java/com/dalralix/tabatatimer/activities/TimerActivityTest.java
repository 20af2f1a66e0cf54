/*
 * Robolectric tests that run the timer screen together with TabataService for one stored timer
 * under hash "h1". The service ticks on its own timer in real time, so awaitTick() waits for one
 * "update" broadcast and then cancels that timer; later seconds are stepped one at a time by
 * tick() through TabataService.advanceState, which keeps the counts repeatable. setUp stores
 * default settings and the timer, counts update broadcasts, opens the screen and runs 300 ms of
 * looper time. The tests follow the labels and counts through preparation, work, rest and the end,
 * the next, prev and notification buttons, the lock, and the edit and back navigation.
 */
package com.dalralix.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalralix.tabatatimer.Launcher;
import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.R;
import com.dalralix.tabatatimer.models.Settings;
import com.dalralix.tabatatimer.models.TimerData;
import com.dalralix.tabatatimer.models.Timers;
import com.dalralix.tabatatimer.services.TabataService;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TimerActivity> controller;
    private TimerActivity activity;
    private TabataService service;
    /**
     * Count of "update" broadcasts received, raised on the main looper when it is idled.
     */
    private int updates;

    @Before
    public void setUp() {
        Launcher.registerSounds(app);
        // 2 s preparation, 2 sets of 3 s work with 2 s rest between: 10 s in all.
        TimerData timer = new TimerData();
        timer.setSets(2);
        timer.setSetTime(3);
        timer.setRestTime(2);
        timer.setPreparationTime(2);
        timer.setHash("h1");
        app.getSharedPreferences("timerData", 0).edit()
                .putString("settings", new Gson().toJson(new Settings()))
                .putString("timerData", new Gson().toJson(new Timers(new ArrayList<>(Arrays.asList(timer)))))
                .commit();
        // Counts every update the service sends, so awaitTick can tell a tick happened.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates++;
            }
        }, new IntentFilter("update"));
        controller = Robolectric.buildActivity(TimerActivity.class,
                new Intent(app, TimerActivity.class).putExtra("hash", "h1")).setup();
        activity = controller.get();
        // Runs the screen's delayed start-up work, such as the service check and the first labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The service's timer ticks at once when (re)scheduled: run that tick, then stop the timer. */
    private void awaitTick() {
        int seen = updates;
        // Real-time limit of 5 s: the service timer runs on its own thread, so the loop yields and
        // idles the looper until the count grows.
        long end = System.nanoTime() + 5_000_000_000L;
        do {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        } while (updates == seen && System.nanoTime() < end);
        // Cancelled before the assert, so the timer is stopped even when no tick came and later
        // steps come only from tick().
        service.timer.cancel();
        assertTrue("no tick", updates > seen);
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            // Each call advances the service by one second and idling delivers the resulting
            // update to the screen.
            TabataService.advanceState(service);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        awaitTick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertScreen(int phase, String current, String set, String left) {
        assertEquals(activity.getString(phase), text(R.id.workout));
        assertEquals(current, text(R.id.tv_current_time));
        assertEquals(set, text(R.id.tv_set));
        assertEquals(left, text(R.id.tv_time_left));
    }

    @Test
    public void twoSetTimerRunsThroughItsPhasesToTheEnd() {
        // Before start: 2 s preparation left, set 1 of 2, and 2 + 3 + 2 + 3 = 10 s in all.
        assertScreen(R.string.preparation, "2", "1/2", "00:00:10");
        assertEquals("00:00:10", text(R.id.tv_all_time));
        // The screen only asks for the service; the test creates it from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TabataService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(TabataService.class, started).create().get();
        awaitTick();
        // A running service answers the check, so coming back to the screen starts no other one.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(app).getNextStartedService());

        // The start click reschedules the service timer, whose immediate tick takes the first
        // second: 1 left and 9 s in all.
        activity.findViewById(R.id.btn_start).performClick();
        awaitTick();
        assertScreen(R.string.preparation, "1", "1/2", "00:00:09");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pause).getVisibility());
        // Reloading the sounds mid-run stops the looping player that it replaces.
        MediaPlayer flow = service.flowPlayer;
        assertTrue(flow.isPlaying());
        app.sendBroadcast(new Intent("reload_sounds"));
        shadowOf(Looper.getMainLooper()).idle();
        // The player replaced by the reload must no longer be in the STARTED state.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(flow).getState());
        // Two seconds: preparation 1 to 0, then the first work second leaves 2 of 3 and 7 s in
        // all.
        tick(2);
        assertScreen(R.string.workout, "2", "1/2", "00:00:07");
        assertEquals(3, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        tick(3);
        assertScreen(R.string.rest, "1", "1/2", "00:00:04");
        // The set label moves to 2/2 already during the rest before the second set.
        tick(1);
        assertScreen(R.string.rest, "0", "2/2", "00:00:03");
        // Three seconds: rest 0 and then two work seconds, so the total and the work count reach 0
        // together.
        tick(3);
        assertScreen(R.string.workout, "0", "2/2", "00:00:00");
        // One more tick ends the run; the timer resets to set 1/2 and 10 s.
        tick(1);
        // The run ends without a last rest: ring, a 400 ms vibration, and the timer is reset.
        assertTrue(service.ringPlayer.isPlaying());
        assertEquals(400, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals("1/2", text(R.id.tv_set));
        assertEquals("00:00:10", text(R.id.tv_time_left));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
        // A tick after the end changes nothing, because the reset timer is not running.
        tick(1);
        assertEquals("00:00:10", text(R.id.tv_time_left));
        // A screen destroyed without finishing, as on rotation, stops taking updates.
        controller.pause().stop().destroy();
        // After destroy the screen's receiver must be gone from the registered update receivers.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("update")).contains(activity.updateReceiver));
    }

    @Test
    public void nextAndPrevMoveAcrossPhaseEdgesAndTheNotificationActs() {
        // Created without an intent and before start, so the clicks below reach a running service.
        service = Robolectric.buildService(TabataService.class).create().get();
        awaitTick();
        click(R.id.btn_start);
        assertScreen(R.string.preparation, "1", "1/2", "00:00:09");
        // Next in preparation skips its last second; the same tick takes the first work second.
        click(R.id.btn_next);
        assertScreen(R.string.workout, "2", "1/2", "00:00:07");
        // Prev in the first set's work goes back to a full preparation.
        click(R.id.btn_prev);
        // Back to 9 s, the same state as right after start.
        assertScreen(R.string.preparation, "1", "1/2", "00:00:09");
        click(R.id.btn_next);
        // Two steps from work in set 1 land in its rest with 1 s left and 4 s in all.
        click(R.id.btn_next);
        assertScreen(R.string.rest, "1", "1/2", "00:00:04");
        // The notification's Next moves from the rest to the second set's work.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification must use a low-importance channel.
        assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()).getImportance());
        // Inflates the notification's layout into real views so its Next button can be clicked
        // like the screen's.
        View buttons = notification.contentView.apply(app, new FrameLayout(app));
        buttons.findViewById(R.id.btn_next).performClick();
        awaitTick();
        // Set 2 work with 2 of 3 s left, 2 s in all.
        assertScreen(R.string.workout, "2", "2/2", "00:00:02");
        // Next in the last set's work ends the run with the ring.
        click(R.id.btn_next);
        assertTrue(service.ringPlayer.isPlaying());
        assertEquals("00:00:10", text(R.id.tv_time_left));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    public void lockedScreenIgnoresButtonsAndStoppedTimerOpensEditorOrMain() {
        // With minutes chosen in the settings the current time shows as mm:ss.
        Settings minutes = new Settings();
        // With seconds off in the settings, the 2 s preparation shows as 00:02.
        minutes.setSeconds(false);
        app.getSharedPreferences("timerData", 0).edit().putString("settings", new Gson().toJson(minutes)).commit();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("00:02", text(R.id.tv_current_time));

        // A long press on unlock locks the screen and shows the lock button.
        activity.findViewById(R.id.btn_unlock).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_lock).getVisibility());
        // While locked, start, edit and back are expected to do nothing: the stored service state
        // stays paused and no screen opens.
        activity.findViewById(R.id.btn_start).performClick();
        activity.findViewById(R.id.btn_edit_timer).performClick();
        activity.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new Gson().fromJson(app.getSharedPreferences("timerData", 0).getString("service", null),
                TimerData.class).isPause());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A long press on lock unlocks it again.
        activity.findViewById(R.id.btn_lock).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_unlock).getVisibility());
        activity.findViewById(R.id.btn_edit_timer).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTimerActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened with the timer's hash as both extras, which AddTimerActivity reads
        // to load the entry and to return here.
        assertEquals("h1", edit.getStringExtra("isEdit"));
        assertEquals("h1", edit.getStringExtra("isFromTimer"));
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
