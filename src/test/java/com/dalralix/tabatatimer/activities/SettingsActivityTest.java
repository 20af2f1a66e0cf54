/*
 * Robolectric tests for the settings screen: its six toggles, its number picker, and the import
 * and reset of a work and a rest melody. Each change is checked against the "settings" JSON in
 * preferences right after the tap, and a freshly opened screen must show it again. storeDefaults
 * writes a default Settings first, so every test starts from known JSON. Melody import is
 * simulated by AudioProvider plus input streams registered on the shadow content resolver: pick()
 * answers the screen's ACTION_GET_CONTENT request with a content URI whose name and bytes the test
 * chooses. touch() sends real touch events through the window for icons that must be tapped rather
 * than clicked.
 */
package com.dalralix.tabatatimer.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;

import app.settings.binding.ToggleViews;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.dalralix.tabatatimer.models.Settings;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("timerData", 0);
    private final Gson gson = new Gson();

    /** Answers DISPLAY_NAME with the URI's last path segment, like a document provider. */
    public static class AudioProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void storeDefaults() {
        // Gives every test the same starting JSON, which tap() then compares field by field
        // through the whole string.
        prefs.edit().putString("settings", gson.toJson(new Settings())).commit();
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Comparing the whole JSON also fails if a tap changes any field besides the expected one.
     */
    private void tap(ToggleSwitch toggle, int position, Settings want) {
        toggle.getChildAt(position).performClick();
        assertEquals(gson.toJson(want), prefs.getString("settings", null));
    }

    @Test
    public void toggleChangesAreStoredAndReadBackByNewScreen() {
        ToggleViews v = open()._view;
        // Defaults: keep-awake shows its right position and voice its left.
        assertTrue(v.keepAwakeToggle.getChildAt(1).isSelected());
        assertTrue(v.voiceToggle.getChildAt(0).isSelected());
        Settings want = new Settings();
        // Each tap clears one more field of want, and the fields stay cleared, so each pair shows
        // which Settings field that toggle writes.
        want.setVibration(false);
        tap(v.keepAwakeToggle, 0, want);
        want.setRestSound(false);
        tap(v.countdownToggle, 0, want);
        want.setWorkOutSound(false);
        tap(v.themeToggle, 0, want);
        want.setSound(false);
        tap(v.soundToggle, 0, want);
        want.setSeconds(false);
        tap(v.voiceToggle, 1, want);
        want.setBipSound(false);
        tap(v.vibrateToggle, 0, want);

        // A new screen must restore position 0 on five toggles and position 1 on voice from the
        // stored JSON.
        ToggleViews again = open()._view;
        for (ToggleSwitch t : new ToggleSwitch[] {again.keepAwakeToggle, again.countdownToggle,
                again.themeToggle, again.soundToggle, again.vibrateToggle}) {
            assertTrue(t.getChildAt(0).isSelected());
        }
        assertTrue(again.voiceToggle.getChildAt(1).isSelected());
    }

    @Test
    public void bipDurationPickerChangeIsStored() {
        ToggleViews v = open()._view;
        assertEquals(2, v.volumePicker.getValue());
        // Calls the shadow's stored listener directly; NumberPicker.setValue does not notify it.
        shadowOf(v.volumePicker).getOnValueChangeListener().onValueChange(v.volumePicker, 2, 6);
        // The stored duration is one more than the picked value: picking 6 stores 7, and reopening
        // shows 6 again.
        assertEquals(7, gson.fromJson(prefs.getString("settings", null), Settings.class).getBipDuration());
        assertEquals(6, open()._view.volumePicker.getValue());
    }

    private void pick(SettingsActivity a, View icon, String name, byte[] bytes) {
        // Encoding turns any "/" in the name into %2F, so the whole name stays one path segment,
        // as a provider's display name would.
        Uri uri = Uri.parse("content://audio.test/" + Uri.encode(name));
        // Makes openInputStream on this URI return the given bytes, which the screen copies into
        // its melody folder.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        icon.performClick();
        // Lets posted work run so the picker request has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Hands the URI to the screen as if the user had chosen that file in the picker.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Scrolls the view onto the screen and taps its centre with real touch events. */
    private void touch(Activity a, View view) {
        // Scrolls any scrolling parent so the view lies inside the window; otherwise the centre
        // point could miss it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Dispatching through the decor view hit-tests like a real finger, so touch listeners
            // run where performClick would skip them.
            a.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importedMelodiesAreCopiedAndStoredAndResetRemovesThem() throws Exception {
        // Serves URIs under the authority pick() builds.
        Robolectric.setupContentProvider(AudioProvider.class, "audio.test");
        // Granted up front so the import goes straight to the picker rather than asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsActivity a = open();
        ToggleViews v = a._view;
        File work = new File(a.getFilesDir(), "melody/work.mp3");
        File rest = new File(a.getFilesDir(), "melody/rest.mp3");

        pick(a, v.countdownIcon, "work.mp3", new byte[] {1, 2, 3});
        pick(a, v.soundIcon, "rest.mp3", new byte[] {4, 5});
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(work.toPath()));
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(rest.toPath()));
        assertEquals("work.mp3", prefs.getString("w_melody", null));
        assertEquals("rest.mp3", prefs.getString("r_melody", null));
        // The labels named version and volume show the imported work and rest names.
        assertEquals("work.mp3", v.versionLabel.getText().toString());
        assertEquals("rest.mp3", v.volumeLabel.getText().toString());
        // A reload_sounds broadcast tells listeners to pick up the new files.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "reload_sounds".equals(i.getAction())));

        // Reset of the work melody needs a real touch; it deletes only work.mp3 and its name,
        // leaving the rest melody.
        touch(a, v.voiceIcon);
        assertFalse(work.exists());
        assertNull(prefs.getString("w_melody", null));
        assertEquals("Default", v.versionLabel.getText().toString());
        assertTrue(rest.exists());
        assertEquals("rest.mp3", prefs.getString("r_melody", null));
        // The rest reset answers a plain click.
        v.vibrateIcon.performClick();
        assertFalse(rest.exists());
        assertNull(prefs.getString("r_melody", null));
        assertEquals("Default", v.volumeLabel.getText().toString());
        assertEquals(View.VISIBLE, v.soundIcon.getVisibility());
    }

    @Test
    public void pickedNameLeavingTheMelodyFolderIsNotImported() {
        Robolectric.setupContentProvider(AudioProvider.class, "audio.test");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsActivity a = open();
        // The name climbs out of the melody folder; the import must write nothing into the files
        // root, store no name and leave the import icon visible.
        pick(a, a._view.countdownIcon, "../evil.mp3", new byte[] {1});
        assertFalse(new File(a.getFilesDir(), "evil.mp3").exists());
        assertNull(prefs.getString("w_melody", null));
        assertEquals(View.VISIBLE, a._view.countdownIcon.getVisibility());
    }
}
