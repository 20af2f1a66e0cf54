/*
 * Runs the manifest's launcher activity inside Robolectric's simulated Android from a plain main
 * method. It does this by handing the class to JUnit, so that RobolectricTestRunner sets up the
 * app, resources and main looper before the single test runs. The test registers the raw sounds
 * with the MediaPlayer shadow, builds and resumes the activity and drains the main looper. It then
 * walks the decor view's tree to print visible texts and draws that view into a PNG. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.dalralix.tabatatimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: starts the manifest's launcher activity, prints the texts on
 * screen and saves a picture of it as target/screen.png. Run by the README's start command; not a
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // runClasses returns after the test ends instead of throwing, so failures are collected
        // here and the exit status is set from them: 0 when the test passed, 1 otherwise.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric's MediaPlayer plays only the sources it is told of: these are the raw sounds,
     * as MediaPlayer.create(context, id) names them.
     */
    public static void registerSounds(Context context) {
        int[] sounds = {R.raw.work3, R.raw.tick, R.raw.bip, R.raw.ring};
        for (int sound : sounds) {
            // Each entry is keyed by the same resource URI that a player created from the id would
            // use, with a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        registerSounds(context);
        // getLaunchIntentForPackage picks the activity the manifest marks as launcher; asSubclass
        // throws ClassCastException if that class is not an Activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Work the activity posted during setup runs here, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, so setup must already have measured it.
        // The quality argument has no effect for lossless PNG, and the output path is relative to
        // the working directory.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree, so hidden texts
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
