/*
 * Edits a single workout timer, either a new one or an existing one picked by hash, with four
 * numeric fields for preparation, set time, sets and rest. onCreate loads the TimerData, fills the
 * fields and then wires plus/minus buttons and text watchers that keep the total workout time
 * label current. Saving reads the fields back, forcing sets, set time and rest to at least 1, and
 * stores the timer through TimerData.Worker as a new or edited entry. Both the save path and the
 * back dialog end in openNextScreen, which picks the next screen from isFromTimer and finishes
 * this activity.
 */
package com.dalralix.tabatatimer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.listeners.timer.ClearHintOnFocusListener
import app.listeners.timer.HideKeyboardTask
import app.listeners.timer.PreparationAdjustTouchListener
import app.listeners.timer.PreparationHoldTouchListener
import app.listeners.timer.PreparationLongPressListener
import app.listeners.timer.PreparationRepeatLongPressListener
import app.listeners.timer.SaveTimerClickListener
import app.settings.binding.SettingsViews
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dalralix.tabatatimer.MainActivity
import com.dalralix.tabatatimer.R
import com.dalralix.tabatatimer.models.TimerData
import kotlin.jvm.internal.Ref
import java.util.Timer
import java.util.UUID
import java.util.concurrent.TimeUnit

class AddTimerActivity : AppCompatActivity() {
    lateinit var binding: SettingsViews

    var timerData: TimerData? = null
    /**
     * Hash of the timer being edited, taken from the "isEdit" extra; null or empty means a new
     * timer is being created, and saveTimer branches on the same test.
     */
    var editHash: String? = null
    /**
     * True only when the "isFromTimer" extra is present and non-empty; it decides whether
     * openNextScreen goes to TimerActivity or MainActivity.
     */
    var isFromTimer = false
    var nameField: EditText? = null
    var setsField: EditText? = null
    var setTimeField: EditText? = null
    var preparationField: EditText? = null
    var restField: EditText? = null
    var workoutTimeView: TextView? = null
    @JvmField var timer: Timer? = null

    val handler = Handler(Looper.getMainLooper())
    /**
     * Exposed as a plain JVM field so the listener classes can read it directly.
     */
    @JvmField val repeatIntervalMs = 100L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsViews.inflate(layoutInflater)
        setContentView(binding.root)

        title = "addActivity"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME
        )
        workoutTimeView = binding.tvWorkoutTime
        nameField = binding.etName

        editHash = intent.getStringExtra("isEdit")
        isFromTimer = !intent.getStringExtra("isFromTimer").isNullOrEmpty()

        if (editHash.isNullOrEmpty()) {
            title = getString(R.string.add_timer)
            timerData = TimerData()
        } else {
            title = getString(R.string.edit_timer)
            val dataList = TimerData.Worker.getAllTimers(this)
            // The stored list must contain a timer with this hash: first throws if none matches,
            // and the non-null assertion throws if the list itself is null.
            timerData = dataList!!.first { it.hash == editHash }
        }

        binding.etName.onFocusChangeListener = ClearHintOnFocusListener(this)
        nameField?.text = Editable.Factory.getInstance().newEditable(timerData?.name.toString())

        preparationField = binding.etPreparation
        preparationField?.text =
            Editable.Factory.getInstance().newEditable(timerData?.preparationTime.toString())
        // Each field is filled before its buttons are bound, and the non-null assertion requires
        // the binding to have supplied the view.
        bindRepeatButtons(binding.preparationButtonPlus, binding.preparationButtonMinus, preparationField!!)

        setTimeField = binding.etDuration
        setTimeField?.text = Editable.Factory.getInstance().newEditable(timerData?.setTime.toString())
        bindRepeatButtons(binding.durationButtonPlus, binding.durationButtonMinus, setTimeField!!)

        setsField = binding.etSets
        setsField?.text = Editable.Factory.getInstance().newEditable(timerData?.sets.toString())
        bindRepeatButtons(binding.setsButtonPlus, binding.setsButtonMinus, setsField!!)

        restField = binding.etRestDuration
        restField?.text = Editable.Factory.getInstance().newEditable(timerData?.restTime.toString())
        bindRepeatButtons(binding.restDurationButtonPlus, binding.restDurationButtonMinus, restField!!)

        // Runs only after all four fields hold their initial values, because it reads every one of
        // them.
        updateTotalTime()

        // Delays hiding the keyboard by 300 ms on the main looper instead of doing it during
        // onCreate.
        Handler(Looper.getMainLooper()).postDelayed(HideKeyboardTask(this), 300)

        // Watchers are added after the initial text is set, so filling the fields above triggers
        // neither a recalculation nor the empty-field toast.
        watchTextChanges(restField!!)
        watchTextChanges(setsField!!)
        watchTextChanges(setTimeField!!)
        watchTextChanges(preparationField!!)

        // Passed as a mutable box starting at true so the save listener can read and change the
        // flag across clicks.
        val isTapped = Ref.BooleanRef().apply { element = true }
        binding.btnSaveTimer.setOnClickListener(SaveTimerClickListener(this, isTapped))
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.toString() == "topMenuSave") {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        return true
    }

    fun incrementValue(input: EditText) {
        input.requestFocus()
        // An empty field counts as 0, so the first press on an empty field gives "1"; "9" becomes
        // "10".
        val value = if ((input.text.toString() == "")) 0L else input.text.toString().toLong()
        val newValue = value + 1
        input.text = Editable.Factory.getInstance().newEditable(newValue.toString())
        updateTotalTime()
        input.setSelection(input.text.length)
    }

    /**
     * A value that would drop below 1 is left as it is, and an empty field is not changed. Both
     * show the not-zero toast.
     */
    fun decrementValue(input: EditText) {
        input.requestFocus()
        // The value must stay at 1 or more: "2" becomes "1", while "1" would give 0 and is kept
        // unchanged with the toast.
        if (input.text.toString().isNotEmpty() && ((input.text.toString()
                .toLong()) - 1) > 0L
        ) {
            val newValue = (input.text.toString().toLong()) - 1
            input.text = Editable.Factory.getInstance().newEditable(newValue.toString())
        } else {
            Toast.makeText(this, getString(R.string.not_zero), Toast.LENGTH_SHORT).show()
        }
        // The total is recomputed even when the value was left unchanged.
        updateTotalTime()
        input.setSelection(input.text.length)
    }

    /**
     * TimerActivity gets the timer hash so it can open the saved timer. The editor then closes, so
     * back on the next screen does not return to it.
     */
    fun openNextScreen() {
        if (isFromTimer) {
            val intent = Intent(this, TimerActivity::class.java)
            intent.putExtra("hash", timerData?.hash)
            startActivity(intent)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    fun saveTimer() {
        if (editHash.isNullOrEmpty()) {
            timerData?.name = nameField?.text.toString()
            // A random UUID string is 36 characters long; its first 25 serve as the stored hash
            // that openNextScreen later passes on.
            timerData?.hash = UUID.randomUUID().toString().substring(0, 25)

            val sets = if ((setsField?.text.toString() != "")) {
                setsField?.text.toString().toLong()
            } else {
                0L
            }

            // An empty field was read as 0 above, so both empty and "0" end up as 1; for example
            // "0" saves as 1 and "4" saves as 4.
            timerData?.sets = if (sets >= 1) {
                setsField?.text.toString().toLong()
            } else {
                1L
            }

            val setTime = if ((setTimeField?.text.toString() != "")) {
                setTimeField?.text.toString().toLong()
            } else {
                0L
            }

            timerData?.setTime = if (setTime >= 1) {
                setTimeField?.text.toString().toLong()
            } else {
                1L
            }

            val rest = if ((restField?.text.toString() != "")) {
                restField?.text.toString().toLong()
            } else {
                0L
            }

            timerData?.restTime = if (rest >= 1L) {
                restField?.text.toString().toLong()
            } else {
                1L
            }

            // Preparation is only defaulted when empty; unlike the other three fields, a typed "0"
            // is saved as 0.
            timerData?.preparationTime =
                if ((preparationField?.text.toString() != "")) preparationField?.text.toString()
                    .toLong() else 1L

            val worker = TimerData.Worker.sharedInit(this)
            // A new timer is appended, whereas the edit branch below passes the same object that
            // was found by hash in onCreate to editTimer.
            worker.addTimer(this, timerData!!)
        } else {
            timerData?.name = nameField?.text.toString()

            val sets = if ((setsField?.text.toString() != "")) {
                setsField?.text.toString().toLong()
            } else {
                0L
            }

            // Same rules as the new-timer branch, but the name is replaced and the existing hash
            // is kept.
            timerData?.sets = if (sets!! >= 1L) {
                setsField?.text.toString().toLong()
            } else {
                1L
            }

            val setTime = if ((setTimeField?.text.toString() != "")) {
                setTimeField?.text.toString().toLong()
            } else {
                0L
            }

            timerData?.setTime = if (setTime!! >= 1L) {
                setTimeField?.text.toString().toLong()
            } else {
                1L
            }

            val rest = if ((restField?.text.toString() != "")) {
                restField?.text.toString().toLong()
            } else {
                0L
            }

            timerData?.restTime = if (rest!! >= 1L) {
                restField?.text.toString().toLong()
            } else {
                1L
            }

            timerData?.preparationTime =
                if ((preparationField?.text.toString() != "")) preparationField?.text.toString()
                    .toLong() else 1L

            val worker = TimerData.Worker.sharedInit(this)
            worker.editTimer(timerData!!)
        }
        // Navigation happens only after the timer has been stored.
        openNextScreen()
    }

    fun updateTotalTime() {
        // A field that is empty, or holds only minus signs, counts as 1 here, so the label shows a
        // value even while a field is being retyped.
        val setsValue: Long = if ((setsField?.text.toString().replace("-", "") != "")) {
            setsField?.text.toString().toLong()
        } else {
            1L
        }

        val preparationValue: Long = if ((preparationField?.text.toString().replace(
                "-",
                ""
            ) != "")
        ) {
            preparationField?.text.toString().toLong()
        } else {
            1L
        }

        val setTimeValue: Long = if ((setTimeField?.text.toString().replace("-", "") != "")) {
            setTimeField?.text.toString().toLong()
        } else {
            1L
        }

        val restValue: Long = if ((restField?.text.toString().replace("-", "") != "")) {
            restField?.text.toString().toLong()
        } else {
            1L
        }

        // The last set is not followed by a rest period
        val result = if (setsValue != 1L) {
            ((setTimeValue + restValue) * setsValue) + preparationValue - restValue
        } else {
            // With one set there is no rest at all. With several sets, for example 3 sets of 20 s,
            // 10 s rest and 5 s preparation, the result is (20+10)*3 + 5 - 10 = 85 s.
            setTimeValue + preparationValue
        }


        // Splits the seconds into whole hours, minutes within the hour and seconds within the
        // minute; 85 s shows "00:01:25" and 3725 s shows "01:02:05".
        workoutTimeView?.text = String.format(
            "%02d:%02d:%02d", TimeUnit.SECONDS.toHours(result),
            TimeUnit.SECONDS.toMinutes(result) - TimeUnit.HOURS.toMinutes(
                TimeUnit.SECONDS.toHours(
                    result
                )
            ), result -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.SECONDS.toMinutes(result)
                    )
        )
    }

    /**
     * Back never leaves directly: it asks whether to save, and both buttons reach openNextScreen,
     * directly or through saveTimer.
     */
    override fun onBackPressed() {
        val dialog = MaterialAlertDialogBuilder(
            this,
            R.style.MaterialAlertDialog_OK_color
        )
        dialog.setTitle(getString(R.string.save_current))
            .setPositiveButton(getString(R.string.save)) { d, _ ->
                saveTimer()
            }
            .setNegativeButton(getString(R.string.save_cancel)) { d, _ ->
                d.dismiss()
                openNextScreen()
            }
        dialog.create().show()
    }

    fun watchTextChanges(field: EditText) {
        field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // A non-empty change recomputes the total; clearing a field only shows the toast and
            // leaves the previous total on screen.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    updateTotalTime()
                } else {
                    Toast.makeText(
                        this@AddTimerActivity,
                        getString(R.string.not_zero),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Plus and minus each get separate long-press and touch listener classes, all given this
     * activity and the same target field.
     */
    fun bindRepeatButtons(plus: Button, minus: Button, target: EditText) {
        plus.setOnLongClickListener(
            PreparationLongPressListener(
                this,
                target
            )
        )
        plus.setOnTouchListener(
            PreparationAdjustTouchListener(
                this,
                target
            )
        )

        minus.setOnLongClickListener(
            PreparationRepeatLongPressListener(
                this,
                target
            )
        )
        minus.setOnTouchListener(
            PreparationHoldTouchListener(this, target)
        )
    }

    companion object {
        const val ZERO = 0
    }
}
