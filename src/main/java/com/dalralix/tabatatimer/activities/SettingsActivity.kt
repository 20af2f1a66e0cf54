/*
 * Shows and edits the timer's settings: the screen is inflated from ToggleViews, and a Settings
 * object is read as JSON from the SharedPreff store "timerData". Each toggle and the picker get a
 * listener built around this activity. Those listeners can reach back through the public settings,
 * _view, saveSettings and vibrate members. pickAudioFile requests storage permission through
 * Dexter and then opens an audio chooser, whose result goes to MelodyImportListener.
 * setupSoundPickers shows either a pick icon or a reset icon for the "w_melody" and "r_melody"
 * keys, and getFileName turns a returned Uri into a display name.
 */
package com.dalralix.tabatatimer.activities

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.dalralix.tabatatimer.R
import com.dalralix.tabatatimer.models.Settings
import com.dalralix.tabatatimer.models.SharedPreff

import app.listeners.timer.MelodyResetClickListener
import app.listeners.timer.WorkoutSoundToggleListener
import app.listeners.timer.SecondsToggleListener
import app.listeners.timer.WMelodyPickClickListener
import app.listeners.timer.SelectedStateTask
import app.listeners.timer.WMelodyResetClickListener
import app.listeners.timer.BipDurationPickerListener
import app.listeners.timer.SoundToggleListener
import app.listeners.timer.VibrationToggleListener
import app.listeners.timer.RMelodyPickClickListener
import app.listeners.timer.SettingsRefreshTask
import app.listeners.timer.MelodyImportListener
import app.listeners.timer.BipSoundListener
import app.listeners.timer.RestSoundListener
import app.settings.binding.ToggleViews

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File

class SettingsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before anything else touches it, because lateinit throws if read
     * earlier.
     */
    lateinit var _view: ToggleViews
    /**
     * Read from the "settings" key in onCreate, so vibrate and saveSettings work only after that
     * line has run.
     */
    lateinit var settings: Settings
    @JvmField var melodyKey = ""

    companion object{
        const val requestCode = 0
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Every chooser result from pickAudioFile is delivered to
     * MelodyImportListener.
     */
    val pickAudioLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MelodyImportListener(this))

    fun pickAudioFile() {
        Dexter.withContext(this)
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    report.areAllPermissionsGranted()
                    try {
                        val intent = Intent()
                        intent.type = "audio/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        pickAudioLauncher.launch(intent, null)
                    } catch (e: Exception) {
                        try {
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                            pickAudioLauncher.launch(intent, null)
                        } catch (e: Exception) {
                            Toast.makeText(this@SettingsActivity, "ERROR GET FILE", Toast.LENGTH_LONG).show()
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest?>?, token: PermissionToken?) {
                    // Continuing the token lets the system permission dialog still appear after
                    // the toast.
                    token?.continuePermissionRequest()
                    Toast.makeText(this@SettingsActivity, "ERROR", Toast.LENGTH_LONG).show()
                }
            }).check()
    }

    fun saveSettings() {
        // Serializes the whole object under "settings", the same key onCreate deserializes, so a
        // field added to Settings is stored without changes here.
        Gson().toJson(settings).let { SharedPreff.put("settings", it) }
    }

    fun vibrate() {
        // Feedback is tied to the root view and fires only while the vibration flag is on.
        if (settings.vibration)  _view.root.let { it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS) }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME)

        // Inflation has to come first, because setupSoundPickers and every block below read views
        // from _view.
        _view = ToggleViews.inflate(layoutInflater)
        setContentView(_view.root)
        title = getString(R.string.settings)
        _view.countdownIcon.setOnClickListener(WMelodyPickClickListener(this))
        _view.soundIcon.setOnClickListener(RMelodyPickClickListener(this))
        SharedPreff.init(this, "timerData")
        setupSoundPickers()

        settings = Gson().fromJson(SharedPreff.get("settings"), Settings::class.java)

        // SettingsRefreshTask runs on the main thread 200 ms later, after onCreate and the toggle
        // setup have finished.
        Handler(Looper.getMainLooper()).postDelayed(SettingsRefreshTask(this), 200)

        with(_view.volumePicker) {
            minValue = 0
            maxValue = 9
            // Picker indices 0 to 9 stand for durations 1 to 10. For example, a bipDuration of 3
            // selects index 2, which displays "3".
            value = settings.bipDuration - 1
            displayedValues = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
            setOnValueChangedListener(BipDurationPickerListener(this@SettingsActivity))
        }

        // This toggle carries the vibration flag; position 1 means on.
        with(_view.keepAwakeToggle) {
            setOnToggleSwitchChangeListener(VibrationToggleListener(this@SettingsActivity))
            setCheckedTogglePosition(if (settings.vibration) 1 else 0)
        }

        with(_view.countdownToggle) {
            setOnToggleSwitchChangeListener(RestSoundListener(this@SettingsActivity))
            setCheckedTogglePosition(if (settings.restSound) 1 else 0)
        }
        with(_view.themeToggle) {
            setOnToggleSwitchChangeListener(WorkoutSoundToggleListener(this@SettingsActivity))
            setCheckedTogglePosition(if (settings.workOutSound) 1 else 0)
        }
        with(_view.soundToggle) {
            setOnToggleSwitchChangeListener(SoundToggleListener(this@SettingsActivity))
            setCheckedTogglePosition(if (settings.sound) 1 else 0)
        }
        with(_view.voiceToggle) {
            setOnToggleSwitchChangeListener(SecondsToggleListener(this@SettingsActivity))
            // Inverted mapping: isSeconds true selects position 0 and false selects position 1,
            // unlike the other toggles.
            setCheckedTogglePosition(if (settings.isSeconds) 0 else 1)
        }
        with(_view.vibrateToggle) {
            setOnToggleSwitchChangeListener(BipSoundListener(this@SettingsActivity))
            setCheckedTogglePosition(if (settings.bipSound) 1 else 0)
        }
    }

    override fun onResume() {
        // SelectedStateTask is posted on every resume, including the first, and runs 2000 ms
        // later.
        Handler(Looper.getMainLooper()).postDelayed(SelectedStateTask(this), 2000)
        super.onResume()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    fun setupSoundPickers(){
        // Initializes the same "timerData" store again, so the reads below do not depend on an
        // earlier init call.
        SharedPreff.init(this, "timerData")

        val wMelody = SharedPreff.get("w_melody")
        val rMelody = SharedPreff.get("r_melody")

        // A missing value and the string "false" both count as no custom melody, so the pick icon
        // is shown instead of the name and reset icon.
        if (wMelody != null && wMelody != "false") {
            _view.voiceIcon.visibility = View.VISIBLE
            _view.countdownIcon.visibility = View.GONE
            _view.versionLabel.text = wMelody
            // The reset listener receives both stored melody values, not only the one it resets.
            _view.voiceIcon.setOnClickListener(WMelodyResetClickListener(this, rMelody, wMelody))
        } else {
            _view.countdownIcon.visibility = View.VISIBLE
            _view.voiceIcon.visibility = View.GONE
        }

        if (rMelody != null && rMelody != "false") {
            _view.vibrateIcon.visibility = View.VISIBLE
            _view.soundIcon.visibility = View.GONE
            _view.volumeLabel.text = rMelody
            _view.vibrateIcon.setOnClickListener(MelodyResetClickListener(this, rMelody, wMelody))
        } else {
            _view.vibrateIcon.visibility = View.GONE
            _view.soundIcon.visibility = View.VISIBLE
        }
    }


    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        try {
            if (ContentResolver.SCHEME_FILE == uri.scheme)
                result = File(uri.path!!).name
             else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
                // use closes the cursor even if reading the row throws.
                cursor?.use {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when the provider has no DISPLAY_NAME.
                        // getString then throws, the catch records the exception, and null is
                        // returned.
                        val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        result = cursor.getString(columnIndex)
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return result
    }
}
