/*
 * Counts down an interval workout of preparation, workout and rest phases over a number of sets,
 * inside an Android service. A daemon java.util.Timer fires once a second and posts a
 * TimerStartRunnable to a Handler, and the companion's advanceState holds the phase logic that
 * moves a TimerData through the phases. All run state lives as JSON under the "service" key of
 * SharedPreff, so advanceState, the broadcast receivers and onDestroy each reload or overwrite
 * that one record rather than keeping a private copy. Receivers registered in onCreate let other
 * components restart the ticker, stop the run, rebuild the MediaPlayers or mark the service as
 * running. Each advanceState call ends by refreshing or removing an ongoing notification and
 * broadcasting "update".
 */
package com.dalralix.tabatatimer.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson
import com.dalralix.tabatatimer.R
import com.dalralix.tabatatimer.activities.TimerActivity
import com.dalralix.tabatatimer.models.ActionReceiver
import com.dalralix.tabatatimer.models.Settings
import com.dalralix.tabatatimer.models.SharedPreff
import com.dalralix.tabatatimer.models.TimerData

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.service.callback.BipPreparedListener
import app.service.callback.FlowPreparedListener
import app.service.callback.RingPreparedListener
import app.service.callback.TickPreparedListener
import app.service.callback.TimerStartRunnable
import app.service.callback.WorkPreparedListener

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class TabataService : Service() {

    /**
     * The same id is passed to notify, startForeground and cancel, so the notification posted by
     * showNotification is the one replaced on each tick and removed on stop or destroy.
     */
    val notificationId = 333333
    /**
     * Replaced by updateReceiver, which cancels the old Timer before scheduling a new one, so only
     * one ticker runs at a time.
     */
    lateinit var timer: Timer
    /**
     * Loaded in onCreate before the first tick is scheduled, then reloaded from the store at the
     * start of every advanceState call and in updateReceiver.
     */
    lateinit var timerData: TimerData
    /**
     * Assigned only in advanceState, so any use before the first advanceState call would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var settings: Settings

    lateinit var notificationManager: NotificationManager

    /**
     * Created by initMediaPlayers; bip and ring play once, while flow, work and tick loop.
     */
    lateinit var bipPlayer: MediaPlayer
    lateinit var flowPlayer: MediaPlayer
    lateinit var workPlayer: MediaPlayer
    lateinit var ringPlayer: MediaPlayer
    lateinit var tickPlayer: MediaPlayer

    /**
     * On "update_ui" the state is reloaded and the ticker restarted, so the first tick after the
     * broadcast fires at once instead of waiting out the rest of the old second.
     */
    val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            timerData =
                Gson().fromJson(SharedPreff["service"], TimerData::class.java)

            // A receiver registered without a Handler runs onReceive on the main thread, so
            // myLooper here is the main looper, the same one the onCreate ticker posts to.
            val handler = Handler(Looper.myLooper()!!)
            timer.cancel()
            timer = Timer(true)
            // A delay of 0 runs the first tick immediately; the 1000 ms period at a fixed rate
            // means missed runs are caught up rather than skipped.
            timer.scheduleAtFixedRate(
                ServiceTickTask(
                    handler,
                    this@TabataService
                ), 0, 1000L
            )
        }
    }

    /**
     * On "update_ui_stop" the run is paused and the stored state is replaced by whatever
     * initFields returns for the current TimerData.
     */
    val stopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The rest tick loops, so it is paused explicitly rather than left to finish.
            if (tickPlayer.isPlaying) {
                tickPlayer.pause()
            }

            timerData.isPause = true
            getString(R.string.preparation)
            // This service's own reloadSoundsReceiver answers this broadcast by calling
            // initMediaPlayers, which releases and recreates all five players.
            sendBroadcast(Intent("reload_sounds"))

            SharedPreff.put("service", Gson().toJson(timerData.initFields()))
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it answers only while the service
     * is alive.
     */
    val checkServiceReceiver: BroadcastReceiver = CheckServiceReceiver()

    val reloadSoundsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            initMediaPlayers()
        }
    }

    class CheckServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // On "check_service_receiver" it writes service_is_running = true to the
            // "check_service" preferences; it never writes false.
            if (intent.action == "check_service_receiver") {
                context.getSharedPreferences(
                    "check_service",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("service_is_running", true).apply()
                Log.d("myLogs","check")
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        TODO("not implemented")
    }

    /**
     * Registers the four receivers, loads the stored state, starts the ticker and creates the
     * players.
     */
    override fun onCreate() {
        val updateIntentFilter = IntentFilter("update_ui")
        registerReceiver(updateReceiver, updateIntentFilter)
        val stopIntentFilter = IntentFilter("update_ui_stop")
        registerReceiver(stopReceiver, stopIntentFilter)
        val reloadIntentFilter = IntentFilter("reload_sounds")
        registerReceiver(reloadSoundsReceiver, reloadIntentFilter)
        val checkServiceIntentFilter = IntentFilter("check_service_receiver")
        registerReceiver(checkServiceReceiver, checkServiceIntentFilter)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The store must be initialised before the "service" record is read on the next line.
        SharedPreff.init(this, "timerData")
        timerData = Gson().fromJson(SharedPreff["service"], TimerData::class.java)

        // Ticks are posted to the main looper, so the runnable cannot run until onCreate returns;
        // initMediaPlayers below therefore finishes before the first tick, even with a zero delay.
        val handler = Handler(Looper.getMainLooper())
        // true makes the Timer thread a daemon, so it does not keep the process alive.
        timer = Timer(true)
        timer.scheduleAtFixedRate(
            ServiceTickTask(
                handler,
                this@TabataService
            ), 0, 1000L
        )

        initMediaPlayers()
        super.onCreate()
    }

    /**
     * Removes the notification, unregisters every receiver registered in onCreate, and stores a
     * stopped, paused state so a later start begins in preparation.
     */
    override fun onDestroy() {
        // On O and later the notification was posted through startForeground, so it is removed
        // with stopForeground(true); before O it was posted with notify and is cancelled by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            notificationManager.cancel(notificationId)
        }
        unregisterReceiver(updateReceiver)
        unregisterReceiver(stopReceiver)
        unregisterReceiver(reloadSoundsReceiver)
        unregisterReceiver(checkServiceReceiver)

        timerData.isStop = true
        timerData.isPause = true
        timerData.nowIs = getString(R.string.preparation)
        val gson = Gson()
        SharedPreff.put("service", gson.toJson(timerData.initFields()))

        timer.cancel()
        Log.e("myLogs", "Timer has been destroyed!")
        super.onDestroy()
    }

    /**
     * The TimerTask runs on the Timer's background thread and only posts work to the handler, so
     * the state changes themselves happen on that handler's thread.
     */
    class ServiceTickTask(
        private val handler: Handler,
        private val service: TabataService
    ) : TimerTask() {
        override fun run() {
            handler.post(
                TimerStartRunnable(
                    service
                )
            )
        }
    }

    /**
     * Builds four broadcast PendingIntents for ActionReceiver and one that opens TimerActivity,
     * then posts a plain notification before Android O or a custom-view foreground notification on
     * O and later. isPause picks which of Pause or Resume is offered.
     */
    fun showNotification(status: String, isPause: Boolean) {
        // All four Intents target the same receiver and differ only in the "action" extra, which
        // Intent equality ignores.
        val prevIntent = Intent(this, ActionReceiver::class.java)
        prevIntent.putExtra("action", "prev")
        val nextIntent = Intent(this, ActionReceiver::class.java)
        nextIntent.putExtra("action", "next")
        val pauseIntent = Intent(this, ActionReceiver::class.java)
        pauseIntent.putExtra("action", "pause")
        val resumeIntent = Intent(this, ActionReceiver::class.java)
        resumeIntent.putExtra("action", "resume")

        // Because of that, each PendingIntent gets its own request code (1, 2, 4, 5); with one
        // shared code all four would resolve to a single PendingIntent carrying one extra.
        var nextPendingIntent: PendingIntent?
        var prevPendingIntent: PendingIntent?
        var pausePendingIntent: PendingIntent?
        var resumePendingIntent: PendingIntent?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (S) and later requires each PendingIntent to declare mutability; before
            // S, FLAG_UPDATE_CURRENT makes a reused PendingIntent take the extras of the new
            // Intent.
            nextPendingIntent = PendingIntent.getBroadcast(
                this,
                1,
                nextIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            prevPendingIntent = PendingIntent.getBroadcast(
                this,
                2,
                prevIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            pausePendingIntent = PendingIntent.getBroadcast(
                this,
                4,
                pauseIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            resumePendingIntent = PendingIntent.getBroadcast(
                this,
                5,
                resumeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            nextPendingIntent = PendingIntent.getBroadcast(
                this,
                1,
                nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            prevPendingIntent = PendingIntent.getBroadcast(
                this,
                2,
                prevIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            pausePendingIntent = PendingIntent.getBroadcast(
                this,
                4,
                pauseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            resumePendingIntent = PendingIntent.getBroadcast(
                this,
                5,
                resumeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val intent = Intent(this, TimerActivity::class.java)
        var pendingIntent: PendingIntent? = null
        // Request code 0 and the activity target keep this separate from the broadcast
        // PendingIntents.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, intent, 0)
        }

        // Before O there are no channels, so the channel id given to the builder is ignored and
        // the notification is posted with notify, not as a foreground service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Paused: default priority and a Resume action. Running: minimum priority and a Pause
            // action. Prev and Next appear in both.
            if (isPause) {
                val builder = NotificationCompat.Builder(this, "tabata_channel")
                builder.setOngoing(true)
                builder.setSmallIcon(R.drawable.ic_hourglass_empty_black_24dp)
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                builder.setContentIntent(pendingIntent)
                builder.setAutoCancel(true)
                builder.setContentTitle(timerData.currentSetRestPrepTime.toString())
                // Progress has a maximum of 100, so currentPercent is treated as 0–100 and
                // truncated by toInt.
                builder.setProgress(100, timerData.currentPercent.toInt(), false)
                builder.setContentText(
                    "$status  " + getString(R.string.reps) + " ${timerData.currentSet}/${timerData.sets}" +
                            "    " + getString(R.string.time_left) + " ${timerData.timeLeft}"
                )
                builder.addAction(R.drawable.notification_bg_low, "Prev", prevPendingIntent)
                builder.addAction(R.drawable.notification_bg_low, "Resume", resumePendingIntent)
                builder.addAction(R.drawable.notification_bg_low, "Next", nextPendingIntent)
                val notificationManagerCompat = NotificationManagerCompat.from(this)
                notificationManagerCompat.notify(notificationId, builder.build())
            } else {
                val builder = NotificationCompat.Builder(this, "tabata_channel")
                builder.setOngoing(true)
                builder.setSmallIcon(R.drawable.ic_hourglass_empty_black_24dp)
                builder.setPriority(NotificationCompat.PRIORITY_MIN)
                builder.setContentIntent(pendingIntent)
                builder.setAutoCancel(true)
                builder.setContentTitle(timerData.currentSetRestPrepTime.toString())
                builder.setProgress(100, timerData.currentPercent.toInt(), false)
                builder.setContentText(
                    "$status " + getString(R.string.reps) + " ${timerData.currentSet}/${timerData.sets}" +
                            "    " + getString(R.string.time_left) + " ${timerData.timeLeft}"
                )
                builder.addAction(R.drawable.notification_bg_low, "Prev", prevPendingIntent)
                builder.addAction(R.drawable.notification_bg_low, "Pause", pausePendingIntent)
                builder.addAction(R.drawable.notification_bg_low, "Next", nextPendingIntent)
                val notificationManagerCompat = NotificationManagerCompat.from(this)
                notificationManagerCompat.notify(notificationId, builder.build())
            }
        } else {
            // createNotificationChannel with an existing id does not create a second channel, so
            // calling it on every tick is allowed.
            val name: CharSequence = "Tabata"
            val description = "Tabata Timer"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel("tabata_channel", name, importance)
            channel.description = description
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
            val remoteViews = RemoteViews(
                packageName,
                R.layout.notification_layout
            )

            // Shows the formatted timeLeft, the set counter as currentSet/sets, the formatted
            // allTimeLeft and the phase progress.
            remoteViews.setTextViewText(
                R.id.tv_nf_title,
                TimerActivity.formatTime(
                    (timerData.timeLeft)
                )
            )
            remoteViews.setTextViewText(
                R.id.tv_nf_reps,
                "${timerData.currentSet}/${timerData.sets}"
            )
            remoteViews.setTextViewText(
                R.id.tv_nf_left,
                TimerActivity.formatTime(
                    timerData.allTimeLeft()
                )
            )
            remoteViews.setInt(
                R.id.progressBar,
                "setProgress",
                timerData.currentPercent.toInt()
            )

            // Exactly one of Resume and Pause is visible, chosen by the paused flag.
            if (isPause) {
                remoteViews.setViewVisibility(R.id.btn_resume, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.btn_pause, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.btn_resume, View.GONE)
                remoteViews.setViewVisibility(R.id.btn_pause, View.VISIBLE)
            }

            remoteViews.setOnClickPendingIntent(R.id.btn_pause, pausePendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.btn_resume, resumePendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.btn_prev, prevPendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.btn_next, nextPendingIntent)

            // The same RemoteViews serves as both the collapsed and the expanded view.
            val builder = NotificationCompat.Builder(this, "tabata_channel")
            builder.setSound(null)
            builder.setOngoing(true)
            builder.setAutoCancel(false)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setContentIntent(pendingIntent)
            builder.setSmallIcon(R.drawable.ic_action_name)
            builder.setCustomContentView(remoteViews)
            builder.setCustomBigContentView(remoteViews)
            // Repeated calls with the same id replace the foreground notification in place rather
            // than adding a new one.
            startForeground(notificationId, builder.build())
        }
    }

    /**
     * Releases any existing players and builds five new ones, taking the work and rest sounds from
     * stored file names when set. Also called again through the "reload_sounds" broadcast.
     */
    fun initMediaPlayers() {
        // The players being replaced are released first, which also stops any that loop.
        if (this::ringPlayer.isInitialized) {
            // ringPlayer is assigned last below, so if it is initialised all five players exist
            // and can be released.
            listOf(workPlayer, tickPlayer, bipPlayer, flowPlayer, ringPlayer).forEach { it.release() }
        }
        try {
            SharedPreff.init(this, "timerData")
            // A null value or the string "false" means no custom sound; otherwise the value is a
            // file name under filesDir/melody/.
            val workMelodyUri = SharedPreff["w_melody"]
            val restMelodyUri = SharedPreff["r_melody"]
            // For example, "w_melody" = "a.mp3" plays filesDir/melody/a.mp3; if create throws, the
            // bundled work3 sound is used.
            workPlayer = (workMelodyUri?.let {
                if (workMelodyUri != "false") {
                    try {
                        MediaPlayer.create(
                            this,
                            Uri.parse(
                                filesDir
                                    .toString() + "/melody/" +
                                        it
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        MediaPlayer.create(this, R.raw.work3)
                    }
                } else {
                    MediaPlayer.create(this, R.raw.work3)
                }
            } ?: MediaPlayer.create(this, R.raw.work3))
            // The rest sound follows the same rules as the work sound, with the bundled tick as
            // the fallback.
            tickPlayer = (restMelodyUri?.let {
                if (restMelodyUri != "false") {
                    try {
                        MediaPlayer.create(
                            this,
                            Uri.parse(
                                filesDir
                                    .toString() + "/melody/" +
                                        it
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        MediaPlayer.create(this, R.raw.tick)
                    }
                } else {
                    MediaPlayer.create(this, R.raw.tick)
                }
            }
                ?: MediaPlayer.create(this, R.raw.tick))
        } catch (e: Exception) {
            // A failure anywhere in the stored-sound lookup is reported to Crashlytics and both
            // players fall back to bundled sounds.
            FirebaseCrashlytics.getInstance().recordException(e)
            workPlayer = (MediaPlayer.create(this, R.raw.work3))
            tickPlayer = (MediaPlayer.create(this, R.raw.tick))
        }
        // The bip, flow and ring players always use bundled sounds.
        bipPlayer = (MediaPlayer.create(this, R.raw.bip))
        flowPlayer = (MediaPlayer.create(this, R.raw.work3))
        ringPlayer = (MediaPlayer.create(this, R.raw.ring))

        ringPlayer.setOnPreparedListener(RingPreparedListener(this))
        ringPlayer.isLooping = false
        bipPlayer.setOnPreparedListener(
            BipPreparedListener(
                this
            )
        )
        bipPlayer.isLooping = false
        flowPlayer.setOnPreparedListener(
            FlowPreparedListener(
                this
            )
        )
        // Looping players keep sounding across ticks until advanceState pauses them; bip and ring
        // play once per start.
        flowPlayer.isLooping = true
        workPlayer.setOnPreparedListener(
            WorkPreparedListener(
                this
            )
        )
        workPlayer.isLooping = true
        tickPlayer.setOnPreparedListener(
            TickPreparedListener(
                this
            )
        )
        tickPlayer.isLooping = true
    }

    companion object {
        /**
         * A Long, so it compares directly with the Long time fields of TimerData.
         */
        private const val zeroValue = 0L

        /**
         * Performs one step of the run. It reloads timerData and settings from the store, applies
         * a pending Next or Prev jump, counts down one second if not paused, silences players if
         * paused, then refreshes or removes the notification, broadcasts "update" and stores the
         * state again.
         */
        @JvmStatic
        fun advanceState(service: TabataService) {
            val gson = Gson()
            service.timerData   =
                gson.fromJson(SharedPreff["service"], TimerData::class.java)
            service.settings =
                gson.fromJson(SharedPreff["settings"], Settings::class.java)

            if (service.timerData.isNext) {
                // Phases are matched by comparing nowIs with localized string resources, so nowIs
                // must hold those same strings; a value that matches none of them makes no branch
                // run.
                when (service.timerData.nowIs) {
                    // Next from preparation drops the unused preparation seconds from timeLeft and
                    // enters workout with a full set time displayed.
                    service.getString(R.string.preparation) -> {
                        service.timerData.timeLeft -= service.timerData.currentPreparationTime
                        service.timerData.currentPreparationTime =
                            zeroValue
                        service.timerData.nowIs =
                            service.getString(R.string.workout)
                        service.timerData.currentSetRestPrepTime =
                            service.timerData.setTime
                    }
                    // Next from workout subtracts the unused set seconds, for example timeLeft 100
                    // with currentSetTime 15 becomes 85, and moves to rest.
                    service.getString(R.string.workout) -> {
                        service.timerData.timeLeft -= service.timerData.currentSetTime
                        service.timerData.currentSetTime =
                            zeroValue
                        service.timerData.nowIs =
                            service.getString(R.string.rest)
                        service.timerData.currentSetRestPrepTime =
                            service.timerData.restTime
                        // A Next from the last set's workout stops the work sound and plays the
                        // ring.
                        if (service.timerData.currentSet == service.timerData.sets) {
                            if (service.settings.sound) {
                                service.workPlayer.pause()
                            }
                            if (service.settings.sound) {
                                service.ringPlayer.start()
                            }
                            SharedPreff.put(
                                "service",
                                gson.toJson(service.timerData.initFields())
                            )
                        }
                    }
                    // Next from rest skips the remaining rest and starts the next set's workout.
                    service.getString(R.string.rest) -> {
                        service.timerData.timeLeft -= service.timerData.currentRestTime
                        service.timerData.currentSet += 1
                        service.timerData.nowIs =
                            service.getString(R.string.workout)
                        service.timerData.currentSetRestPrepTime =
                            service.timerData.setTime
                        service.timerData.initRestWorkFields()
                    }
                }
                // The jump flag is cleared and stored, so one request moves the run exactly one
                // phase.
                service.timerData.isNext = false
                SharedPreff.put("service", Gson().toJson(service.timerData))
            }

            // Prev rewinds one phase: preparation restarts itself, rest returns to the same set's
            // workout, and workout returns to the previous set's rest, or to preparation on set 1.
            if (service.timerData.isPrev) {
                when (service.timerData.nowIs) {
                    service.getString(R.string.preparation) -> {
                        service.timerData.currentPreparationTime =
                            service.timerData.preparationTime
                        service.timerData.currentSetTime =  service.timerData.setTime
                        service.timerData.timeLeft = service.timerData.allTimeLeft()
                        if (service.workPlayer.isPlaying) {
                            service.workPlayer.pause()
                        }
                    }
                    service.getString(R.string.workout) -> {
                        service.timerData.currentSetTime =
                            zeroValue
                        service.timerData.currentRestTime = service.timerData.restTime
                        service.timerData.currentSetRestPrepTime = service.timerData.restTime

                        // Set 1 has no earlier rest, so the run goes back to a full preparation
                        // and timeLeft is recomputed with allTimeLeft.
                        if (service.timerData.currentSet == 1L) {
                            service.timerData.nowIs =
                                service.getString(R.string.preparation)
                            service.timerData.currentSetRestPrepTime =
                                service.timerData.preparationTime
                            service.timerData.currentPreparationTime =
                                service.timerData.preparationTime
                            service.timerData.currentSetTime = service.timerData.setTime
                            service.timerData.timeLeft = service.timerData.allTimeLeft()

                            if (service.workPlayer.isPlaying) {
                                service.workPlayer.pause()
                            }
                        } else {
                            // For example, from set 3's workout the run moves to set 2's rest and
                            // timeLeft grows by one restTime.
                            service.timerData.currentSetRestPrepTime = service.timerData.restTime
                            service.timerData.nowIs =
                                service.getString(R.string.rest)
                            service.timerData.timeLeft += service.timerData.restTime
                            service.timerData.currentSet += -1
                        }
                    }
                    // Returning from rest to workout adds back one setTime.
                    service.getString(R.string.rest) -> {
                        service.timerData.timeLeft += service.timerData.setTime
                        service.timerData.currentSetRestPrepTime = service.timerData.setTime
                        service.timerData.nowIs =
                            service.getString(R.string.workout)
                        service.timerData.initRestWorkFields()
                    }
                }
                service.timerData.isPrev = false
                SharedPreff.put("service", Gson().toJson(service.timerData))
            }

            // Only a running timer counts down; the flow sound is restarted whenever it has
            // stopped.
            if (!service.timerData.isPause) {
                if (!service.flowPlayer.isPlaying) {
                    service.flowPlayer.start()
                }
                // Preparation to start
                if (service.timerData.currentPreparationTime != zeroValue) {
                    // Each preparation second adds 100/preparationTime to the percent, so with
                    // preparationTime 10 the bar goes up by 10 each second and reaches 100 after
                    // 10 seconds.
                    service.timerData.nowIs =
                        service.getString(R.string.preparation)
                    service.timerData.currentPreparationTime -= 1
                    service.timerData.currentPercent += ((100.0f) / service.timerData.preparationTime)
                    service.timerData.currentSetRestPrepTime =
                        service.timerData.currentPreparationTime
                } else {
                    // Workout runs while currentSetTime is non-zero, so preparation, workout and
                    // rest follow one another by each counter reaching 0.
                    if (service.timerData.currentSetTime != zeroValue) { // WorkOut
                        if (service.tickPlayer.isPlaying) {
                            service.tickPlayer.pause()
                        }
                        // currentSetTime still equals setTime only on the first workout second, so
                        // the bar restarts from 0 at each new set.
                        if (service.timerData.setTime == service.timerData.currentSetTime) {
                            service.timerData.currentPercent = 0f
                        }
                        if (service.settings.workOutSound) {
                            if ((service.settings.sound)) {
                                if (!service.workPlayer.isPlaying) {
                                    service.workPlayer.start()
                                }
                            }
                        }
                        service.timerData.nowIs =
                            service.getString(R.string.workout)
                        service.timerData.currentSetTime -= 1
                        service.timerData.currentSetRestPrepTime = service.timerData.currentSetTime
                        service.timerData.currentPercent += ((100.0f) / service.timerData.setTime)
                    } else {  // Rest
                        // Reached once currentSetTime is 0; the work sound stops before rest
                        // begins.
                        if (service.settings.workOutSound) {
                            if ((service.settings.sound)) {
                                if (service.workPlayer.isPlaying) {
                                    service.workPlayer.pause()
                                }
                            }
                        }
                        // When the last set's workout reaches 0, the next tick lands here and
                        // finishes the run, so the last set has no rest. For example, with sets =
                        // 8 and currentSet = 8 the run stops.
                        if (service.timerData.currentSet == service.timerData.sets) {
                            service.timerData.isStop = true
                            service.timerData.isPause = true
                            if (service.settings.sound) {
                                service.ringPlayer.start()
                            }
                            // Sets isStop and isPause, then rings, broadcasts "show_ads", vibrates
                            // for 400 ms and stores the result of initFields.
                            service.sendBroadcast(Intent("show_ads"))
                            if (service.settings.vibration) {
                                service.vibrate(400)
                            }
                            service.getString(R.string.preparation)
                            SharedPreff.put(
                                "service",
                                gson.toJson(service.timerData.initFields())
                            )
                        } else {
                            // currentRestTime still equals restTime only on the first rest second,
                            // so the bar restarts from 0.
                            if (service.timerData.restTime ==
                                service.timerData.currentRestTime
                            ) {
                                service.timerData.currentPercent = 0f
                            }

                            if (service.settings.restSound) {
                                if ((service.settings.sound)) {
                                    service.tickPlayer.start()
                                }
                            }

                            service.timerData.nowIs =
                                service.getString(R.string.rest)
                            // Each rest second adds 100/restTime to the percent.
                            service.timerData.currentRestTime = service.timerData.currentRestTime - 1
                            service.timerData.currentPercent += ((100.0f) / service.timerData.restTime)
                            service.timerData.currentSetRestPrepTime =
                                service.timerData.currentRestTime

                            // When rest reaches 0 the tick sound stops, currentSet moves up by 1
                            // and initRestWorkFields runs, so the next tick is in workout.
                            if (service.timerData.currentRestTime == zeroValue) {
                                if (service.tickPlayer.isPlaying) {
                                    service.tickPlayer.pause()
                                }
                                service.timerData.currentSet += 1
                                service.timerData.initRestWorkFields()
                            }
                        }
                    }
                }

                // A run that has just finished skips the countdown and the final bip.
                if (!service.timerData.isStop) {
                    service.timerData.timeLeft -= 1

                    // The bip window is 0 up to, but not including, bipDuration; with bipDuration
                    // 3, display values 0, 1 and 2 each bip and vibrate for 40 ms.
                    if (service.timerData.currentSetRestPrepTime in zeroValue until
                        service.settings.bipDuration) {
                        if (service.settings.bipSound) {
                            if ((service.settings.sound)) {
                                if (!service.bipPlayer.isPlaying) {
                                    service.bipPlayer.start()
                                }
                            }
                        }
                        if (service.settings.vibration) {
                            service.vibrate(40)
                        }
                    }
                }

                // The state is stored here before the pause check, so other readers see this
                // second's values.
                SharedPreff.put("service", Gson().toJson(service.timerData))
            }
            // This is checked after the running branch, so a run that has just finished above also
            // has its players paused in the same call.
            if (service.timerData.isPause) {
                if (service.tickPlayer.isPlaying) {
                    service.tickPlayer.pause()
                }
                if (service.flowPlayer.isPlaying) {
                    service.flowPlayer.pause()
                }
                if (service.settings.workOutSound) {
                    if (service.settings.sound) {
                        if (service.workPlayer.isPlaying) {
                            service.workPlayer.pause()
                        }
                    }
                }
            }
            // A stopped run removes its notification in the same way onDestroy does; otherwise the
            // notification is rebuilt with the current phase.
            if (service.timerData.isStop) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    service.stopForeground(true)
                } else {
                    service.notificationManager.cancel(service.notificationId)
                }
            } else {
                service.showNotification(
                    service.timerData.nowIs,
                    service.timerData.isPause
                )
            }
            // Broadcast after the notification update, then the final state is written so the
            // stored record matches what was shown.
            service.sendBroadcast(Intent("update"))
            SharedPreff.put("service", Gson().toJson(service.timerData))
        }
    }

    /**
     * Vibrates once for duration milliseconds, for example 40 for each bip and 400 at the end of a
     * run.
     */
    fun vibrate(duration: Int) {
        val v = (getSystemService(VIBRATOR_SERVICE) as Vibrator)
        // VibrationEffect exists only from O; older versions use the vibrate(long) overload with
        // the same millisecond value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(
                VibrationEffect.createOneShot(
                    duration.toLong(),
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            v.vibrate(
                TimeUnit.MILLISECONDS.toMillis(
                    duration.toLong()
                )
            )
        }
    }
}
