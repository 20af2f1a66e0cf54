/*
 * Runs the on-screen interval timer, whose state is a JSON TimerData snapshot stored under the
 * "service" key in SharedPreff and reloaded on every "update" broadcast. onCreate binds
 * activity_timer into TimerViews by hand and, when given a timer "hash", seeds a fresh snapshot.
 * It then copies views into fields, loads and draws the state, attaches listeners and registers
 * the receiver. onResume reloads settings, resets a service-check flag, broadcasts a check and
 * posts ServiceStartTask 300 ms later. bindButtons must run before loadTimerData, because
 * updateViews reads btnStart and btnPause.
 */
package com.dalralix.tabatatimer.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import app.listeners.timer.BackButtonClickListener
import app.listeners.timer.ButtonTintTouchListener
import app.listeners.timer.NextTimerClickListener
import app.listeners.timer.PauseTimerClickListener
import app.listeners.timer.PrevTimerClickListener
import app.listeners.timer.ResetTimerLongClickListener
import app.listeners.timer.ScreenBlockLongClickListener
import app.listeners.timer.ServiceStartTask
import app.listeners.timer.StopTimerClickListener
import app.listeners.timer.StopTimerDialogListener
import app.listeners.timer.StopWorkoutClickListener
import app.listeners.timer.TimerStartClickListener
import app.settings.binding.CycleRingViews
import app.settings.binding.RestRingViews
import app.settings.binding.SetRingViews
import app.settings.binding.TimerViews
import app.settings.binding.WorkRingViews

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.timqi.sectorprogressview.SectorProgressView
import com.dalralix.tabatatimer.MainActivity
import com.dalralix.tabatatimer.R
import com.dalralix.tabatatimer.models.Settings
import com.dalralix.tabatatimer.models.SharedPreff
import com.dalralix.tabatatimer.models.TimerData
import com.dalralix.tabatatimer.services.TabataService

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TimerActivity : AppCompatActivity() {

    /**
     * Set once in onCreate, before any method that reads views runs.
     */
    lateinit var _view: TimerViews

    /**
     * Null until onResume parses it; while null, updateViews shows the current phase as plain
     * seconds.
     */
    var settings: Settings? = null

    lateinit var tvWorkout: TextView
    lateinit var tvAllTime: TextView
    lateinit var tvCurrentTime: TextView
    lateinit var tvSets: TextView
    lateinit var tvTimeLeft: TextView

    lateinit var btnStart: Button
    lateinit var btnPause: Button
    lateinit var btnNext: Button
    lateinit var btnPrev: Button
    lateinit var btnStop: Button

    lateinit var btnEditTimer: ImageView
    lateinit var btnLock: ImageView
    lateinit var btnUnlock: ImageView
    lateinit var crpvRed: SectorProgressView
    lateinit var crpvGreen: SectorProgressView
    lateinit var coordinatorLayout: ConstraintLayout

    lateinit var intentTabataService: Intent

    /**
     * A single instance, so that registerReceiver and both unregister paths refer to the same
     * object.
     */
    @JvmField val updateReceiver = UpdateReceiver()


    /**
     * The last parsed snapshot; null before the first load or after a parse that yields null, yet
     * onBackPressed dereferences it with !!.
     */
    @JvmField var timerData: TimerData? = null

    // Reloads the timer state whenever the service broadcasts an update
    inner class UpdateReceiver : BroadcastReceiver() {

        /**
         * The broadcast's extras are ignored; the state is always reread from SharedPreff.
         */
        override fun onReceive(context: Context, intent: Intent) {

            loadTimerData()
        }
    }


    /**
     * Unregisters before stopping the service. An exception from either step is recorded to
     * Crashlytics instead of propagating, and one thrown by unregisterReceiver also skips
     * stopService.
     */
    fun stopTimerService() {
        try {
            unregisterReceiver(updateReceiver)
            if (this::intentTabataService.isInitialized) {
                stopService(intentTabataService)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Persists the whole snapshot after flipping the flag, so later reloads of "service" keep the
     * new lock state; then gives 200 ms of haptic feedback.
     */
    fun toggleScreenLock() {
        timerData?.apply {
            screenIsBlocked = !screenIsBlocked
        }
        val tmd = timerData
        SharedPreff.put("service", Gson().toJson(tmd))
        vibrate2(200)
        updateLockIcons()
    }

    /**
     * Exactly one of the two icons is visible; a null timerData counts as unlocked.
     */
    fun updateLockIcons() {
        if (timerData?.screenIsBlocked == true) {
            btnUnlock.visibility = View.GONE
            btnLock.visibility = View.VISIBLE
        } else {
            btnUnlock.visibility = View.VISIBLE
            btnLock.visibility = View.GONE
        }
    }


    /**
     * Any failure, including a missing key that parses to null and then trips the !!, is recorded
     * and leaves the views as they were, while timerData may already have been replaced.
     */
    fun loadTimerData() {

        try {
            val tmp = SharedPreff.get("service")

            timerData = Gson().fromJson(tmp, TimerData::class.java)

            updateViews(timerData!!)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    /**
     * Text fields are reassigned from _view on every call rather than once in bindButtons.
     */
    fun updateViews(data: TimerData) {

        tvTimeLeft = _view.tvTimeLeft
        tvSets = _view.tvSet
        tvCurrentTime = _view.tvCurrentTime
        tvWorkout = _view.workout
        tvAllTime = _view.tvAllTime

        // Portrait layouts carry the plain rings, landscape ones the *Land variants
        crpvRed = _view.cRed?.crpv ?: _view.cRedLand!!.crpv
        crpvGreen = _view.cGreen?.crpv ?: _view.cGreenLand!!.crpv

        // The bar's max is allTimeLeft and its progress is the gap to timeLeft; e.g. allTimeLeft
        // 600 and timeLeft 150 give max 600 and progress 450. When timeLeft is 0, progress keeps
        // its previous value.
        _view.progressBar.max = data.allTimeLeft().toInt()
        val allTimeLeft = data.allTimeLeft()
        val timeLeft = data.timeLeft
        if(timeLeft != 0L){
            _view.progressBar.progress = (allTimeLeft - timeLeft).toInt()
        }

        // Pause is offered only while time remains and the timer is not paused; otherwise Start is
        // shown.
        if (data.timeLeft != 0L && !data.isPause) {
            btnStart.visibility = View.GONE
            btnPause.visibility = View.VISIBLE
        } else {
            btnStart.visibility = View.VISIBLE
            btnPause.visibility = View.GONE
        }

        // Both rings get the same percent, read from timerData rather than the data parameter; the
        // when block below decides which ring is visible.
        crpvRed.setPercent(timerData!!.currentPercent)
        crpvGreen.setPercent(timerData!!.currentPercent)

        settings?.let { set ->

            if (set.isSeconds) {
                tvCurrentTime.text = timerData!!.currentSetRestPrepTime.toString()
            } else {

                val s = timerData!!.currentSetRestPrepTime

                // Builds HH:MM:SS and strips a leading "00:"; e.g. s = 75 gives "00:01:15" and
                // then "01:15", while s = 3725 stays "01:02:05".
                tvCurrentTime.text = String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.SECONDS.toHours(s),
                    TimeUnit.SECONDS.toMinutes(s) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.SECONDS.toHours(
                            s
                        )
                    ),
                    s - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(s))
                ).replace(Pattern.compile("^00:").toRegex(), "")

            }

        } ?: run {
            // With no settings loaded, the phase time is shown as raw seconds.
            tvCurrentTime.text = timerData!!.currentSetRestPrepTime.toString()
        }

        tvAllTime.text = formatTime(data.allTimeLeft())
        tvWorkout.text = data.nowIs
        tvSets.text = "${data.currentSet}/${data.sets}"

        tvTimeLeft.text = formatTime(data.timeLeft)

        // The phase is matched against the localized workout string: a match shows the green ring,
        // and any other phase, such as preparation, shows the red one.
        when (data.nowIs) {
            getString(R.string.workout) -> {
                crpvRed.visibility = View.GONE
                crpvGreen.visibility = View.VISIBLE
            }
            else -> {
                crpvRed.visibility = View.VISIBLE
                crpvGreen.visibility = View.GONE
            }
        }
    }


    /**
     * Vibrates for duration milliseconds.
     */
    fun vibrate2(duration: Int) {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(duration.toLong())
    }

    /**
     * Back does nothing while the screen is locked. A running timer asks for confirmation, and a
     * stopped one returns to MainActivity. Because finish() runs first, isFinishing is true, so
     * onDestroy leaves the unregistering to stopTimerService.
     */
    override fun onBackPressed() {
        if (!timerData!!.screenIsBlocked) {
            if (!timerData!!.isStop) {
                MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_OK_color)
                    .setTitle(getString(R.string.stop_workout))
                    .setPositiveButton(getString(R.string.stop_ask), StopTimerDialogListener(this))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create().show()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                stopTimerService()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Bind activity_timer; a missing required view fails with its resource name
        val root = layoutInflater.inflate(R.layout.activity_timer, null, false)
        // Returns Nothing, so it can sit on the right of ?: and make each binding non-null.
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id)
            )

        val backButton = root.findViewById<ImageView>(R.id.btn_back)
            ?: missingView(root, R.id.btn_back)
        val editTimerButton = root.findViewById<ImageView>(R.id.btn_edit_timer)
            ?: missingView(root, R.id.btn_edit_timer)
        val lockButton = root.findViewById<ImageView>(R.id.btn_lock)
            ?: missingView(root, R.id.btn_lock)
        val nextButton = root.findViewById<Button>(R.id.btn_next)
            ?: missingView(root, R.id.btn_next)
        val pauseButton = root.findViewById<Button>(R.id.btn_pause)
            ?: missingView(root, R.id.btn_pause)
        val prevButton = root.findViewById<Button>(R.id.btn_prev)
            ?: missingView(root, R.id.btn_prev)
        val startButton = root.findViewById<Button>(R.id.btn_start)
            ?: missingView(root, R.id.btn_start)
        val stopButton = root.findViewById<Button>(R.id.btn_stop)
            ?: missingView(root, R.id.btn_stop)
        val unlockButton = root.findViewById<ImageView>(R.id.btn_unlock)
            ?: missingView(root, R.id.btn_unlock)

        // The ring containers are optional, but each present one needs its progress view
        val greenRing = root.findViewById<View>(R.id.c_green)?.let {
            val crpv = it.findViewById<SectorProgressView>(R.id.crpv) ?: missingView(it, R.id.crpv)
            // The cast throws ClassCastException if the container in the layout is not a
            // ConstraintLayout.
            WorkRingViews(it as ConstraintLayout, crpv)
        }
        val greenLandRing = root.findViewById<View>(R.id.c_green_land)?.let {
            val crpv = it.findViewById<SectorProgressView>(R.id.crpv) ?: missingView(it, R.id.crpv)
            RestRingViews(it as ConstraintLayout, crpv)
        }
        val redRing = root.findViewById<View>(R.id.c_red)?.let {
            val crpv = it.findViewById<SectorProgressView>(R.id.crpv) ?: missingView(it, R.id.crpv)
            SetRingViews(it as ConstraintLayout, crpv)
        }
        val redLandRing = root.findViewById<View>(R.id.c_red_land)?.let {
            val crpv = it.findViewById<SectorProgressView>(R.id.crpv) ?: missingView(it, R.id.crpv)
            CycleRingViews(it as ConstraintLayout, crpv)
        }

        // The root must be a ConstraintLayout; it is passed to TimerViews twice, and bindButtons
        // later reads it back as coordinatorTimer.
        val layout = root as ConstraintLayout
        val flexboxLayout = root.findViewById<FlexboxLayout>(R.id.flexboxLayout)
            ?: missingView(root, R.id.flexboxLayout)
        val imageView = root.findViewById<ImageView>(R.id.imageView)
            ?: missingView(root, R.id.imageView)
        val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
            ?: missingView(root, R.id.progressBar)
        val allTimeText = root.findViewById<TextView>(R.id.tv_all_time)
            ?: missingView(root, R.id.tv_all_time)
        val currentTimeText = root.findViewById<TextView>(R.id.tv_current_time)
            ?: missingView(root, R.id.tv_current_time)
        val setsText = root.findViewById<TextView>(R.id.tv_set)
            ?: missingView(root, R.id.tv_set)
        val timeLeftText = root.findViewById<TextView>(R.id.tv_time_left)
            ?: missingView(root, R.id.tv_time_left)
        val workoutText = root.findViewById<TextView>(R.id.workout)
            ?: missingView(root, R.id.workout)

        _view = TimerViews(
            layout, backButton, editTimerButton, lockButton,
            nextButton, pauseButton, prevButton, startButton,
            stopButton, unlockButton, greenRing, greenLandRing, redRing, redLandRing,
            layout, flexboxLayout, imageView, progressBar,
            allTimeText, currentTimeText, setsText, timeLeftText, workoutText
        )

        setContentView(layout)
        _view.btnBack.setOnClickListener(BackButtonClickListener(this))
        // Keeps the display awake for the whole time this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Must precede every SharedPreff get or put below; onResume repeats it with the same name.
        SharedPreff.init(this, "timerData")

        val hash = intent.getStringExtra("hash")

        // A hash of "false" or no hash keeps whatever snapshot is stored. The savedInstanceState
        // check stops a recreated activity, e.g. after rotation, from resetting progress.
        if (hash != "false") {
            if (hash != null && savedInstanceState == null) {

                // Throws, and so fails onCreate, if the timer list is null or holds no timer with
                // this hash.
                val timer = TimerData.Worker.getAllTimers(this)!!.first { it.hash == hash }
                    .initFields()

                // A fresh workout always starts in the preparation phase.
                timer.nowIs = getString(R.string.preparation)
                SharedPreff.put("service", Gson().toJson(timer))

            }
        }


        // Created before the listeners are attached, since stopTimerService checks isInitialized
        // before using it.
        intentTabataService = Intent(this, TabataService::class.java)

        // Order matters: fields first, then state and drawing, then listeners that use those
        // fields, then lock icons from the loaded timerData.
        bindButtons()
        loadTimerData()
        setListeners()
        updateLockIcons()

        // Registered only after the first load; all later redraws come through this receiver.
        registerReceiver(updateReceiver, IntentFilter("update"))
    }

    override fun onResume() {

        SharedPreff.init(this, "timerData")

        // Reread on each resume, so settings changed on another screen take effect here.
        settings = Gson().fromJson(
            SharedPreff.get("settings"),
            Settings::class.java
        )

        // The flag is reset to false before the broadcast, so by the time ServiceStartTask runs
        // 300 ms later on the main thread, only a value written in that window reads true.
        getSharedPreferences("check_service", Context.MODE_PRIVATE).edit()
            .putBoolean("service_is_running", false).apply()
        sendBroadcast(Intent("check_service_receiver"))

        Handler(Looper.getMainLooper())
            .postDelayed(
                ServiceStartTask(this),
                300
            )

        super.onResume()
    }

    override fun onDestroy() {
        // A finishing screen leaves through stopTimerService, which unregisters the receiver.
        if (!isFinishing) {
            unregisterReceiver(updateReceiver)
        }
        super.onDestroy()
    }


    /**
     * Copies views from _view into the fields that updateViews, updateLockIcons and setListeners
     * use.
     */
    fun bindButtons() {

        btnStart = _view.btnStart
        btnPause = _view.btnPause
        btnNext = _view.btnNext
        btnPrev = _view.btnPrev
        btnStop = _view.btnStop

        btnLock = _view.btnLock
        btnUnlock = _view.btnUnlock
        btnEditTimer = _view.btnEditTimer
        coordinatorLayout = _view.coordinatorTimer
    }


    fun setListeners() {

        // The same shared touch listener is attached to all five control buttons.
        val buttons = listOf(btnStart, btnStop, btnPause, btnNext, btnPrev)

        buttons.forEach {
            it.setOnTouchListener(ButtonTintTouchListener.INSTANCE)
        }

        btnStart.setOnClickListener(TimerStartClickListener(this))
        btnPause.setOnClickListener(PauseTimerClickListener(this))
        btnNext.setOnClickListener(NextTimerClickListener(this))
        btnPrev.setOnClickListener(PrevTimerClickListener(this))
        btnStop.setOnClickListener(StopTimerClickListener(this))
        btnEditTimer.setOnClickListener(StopWorkoutClickListener(this))

        // Both lock icons react only to long presses; a short tap on either does nothing here.
        btnLock.setOnLongClickListener(ResetTimerLongClickListener(this))
        btnUnlock.setOnLongClickListener(ScreenBlockLongClickListener(this))
    }

    companion object {
        const val zero = 0
        /**
         * Always yields HH:MM:SS with hours not wrapped, e.g. 3725 gives "01:02:05" and 90000
         * gives "25:00:00".
         */
        fun formatTime(seconds: Long): String {
            return String.format(
                "%02d:%02d:%02d",
                TimeUnit.SECONDS.toHours(seconds),
                TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.SECONDS.toHours(
                        seconds
                    )
                ),
                seconds - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.SECONDS.toMinutes(
                        seconds
                    )
                )
            )
        }
    }

}
