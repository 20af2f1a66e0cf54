/*
 * Copies an audio file chosen through an activity-result picker into the app's melody folder and
 * records its name as the selected melody. The picked Uri is read through the ContentResolver and
 * written to filesDir/melody/<name>. The name is then stored in the timerData preferences under
 * the activity's melodyKey. After that the activity rebuilds its sound pickers and broadcasts
 * reload_sounds. Exceptions are recorded to Crashlytics rather than thrown to the caller.
 */
package app.listeners.timer;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.dalralix.tabatatimer.activities.SettingsActivity;
import com.dalralix.tabatatimer.models.SharedPreff;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

public final class MelodyImportListener implements ActivityResultCallback<ActivityResult> {
    public final SettingsActivity activity;


    public MelodyImportListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        SettingsActivity activity = this.activity;
        Intent data = result.getData();
        Uri picked = data != null ? data.getData() : null;
        // Nothing to import when the picker returned no file
        Uri uri = picked != null ? Uri.parse(String.valueOf(picked)) : null;
        if (uri != null) {
            ContentResolver contentResolver = activity.getApplicationContext().getContentResolver();
            try {
                InputStream stream = contentResolver.openInputStream(uri);
                try {
                    // The folder is created on the first import; mkdir makes only this last level
                    // below getFilesDir.
                    if (!new File(activity.getFilesDir() + "/melody/").exists()) {
                        new File(activity.getFilesDir() + "/melody/").mkdir();
                    }
                    // A null name from getFileName makes requireNonNull throw. The inner catch
                    // then closes the stream and rethrows, and the outer catch records it, with no
                    // file written.
                    String fileName = activity.getFileName(activity, uri);
                    Objects.requireNonNull(fileName);
                    File melodyDir = new File(activity.getFilesDir() + "/melody/");
                    File target = new File(melodyDir, fileName);
                    // Canonical paths resolve any .. or separator in the name, so a name that
                    // would land outside melody/ raises IOException before any output file is
                    // opened.
                    if (!target.getCanonicalPath().startsWith(melodyDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid melody file name: " + fileName);
                    }
                    FileOutputStream output = new FileOutputStream(target);
                    try {
                        byte[] bytes;
                        if (stream != null) {
                            // readBytes loads the whole source into memory; an empty source gives
                            // a zero-length file.
                            bytes = ByteStreamsKt.readBytes(stream);
                        } else {
                            bytes = null;
                        }
                        output.write(bytes);
                    } finally {
                        output.close();
                    }
                    // The preference is written only after the copy has finished and the output is
                    // closed, so a failed copy leaves the stored melody unchanged.
                    SharedPreff.Companion companion = SharedPreff.Companion;
                    companion.init(activity, "timerData");
                    companion.put(activity.melodyKey, fileName);
                } catch (Throwable failure) {
                    // Close the stream, keeping the original failure
                    CloseableKt.closeFinally(stream, failure);
                    throw failure;
                }
                CloseableKt.closeFinally(stream, null);
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            // These two calls run after a successful copy and also after a recorded exception, but
            // not when no Uri was picked.
            activity.setupSoundPickers();
            activity.sendBroadcast(new Intent("reload_sounds"));
        }
    }
}
