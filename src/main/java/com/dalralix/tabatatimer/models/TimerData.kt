/*
 * Describes one interval timer, with its configured sets and phase lengths plus its live countdown
 * state. Its companion keeps the list of all timers as one JSON Timers object under the
 * "timerData" key. Each companion method parses that JSON, changes the list and writes the whole
 * list back. getAllTimers, addTimer and sharedInit initialise SharedPreff themselves, while
 * removeTimer, editTimer, getRunningTimer and updateRunningTimer rely on an earlier init. The
 * running-timer methods use single, so exactly one stored timer must have isRunning set.
 */
package com.dalralix.tabatatimer.models

import android.content.Context
import com.google.gson.Gson

class TimerData(
    var sets: Long =  1 ,
    var setTime: Long =  30 ,
    var restTime: Long =  15 ,
    var name: String =  "",
    var preparationTime: Long =  10 ,
    var currentSetTime: Long =  0 ,
    var currentRestTime: Long =  0 ,
    var currentPreparationTime: Long =  0 ,
    var currentSet: Long =  1 ,
    var isRunning: Boolean =  false ,
    var hash: String? =  null ,
    var timeLeft: Long =  0 ,
    var nowIs: String = "preparation, workout, rest",
    var isPause: Boolean =  true ,
    var isStop: Boolean = true,
    var isNext: Boolean = false,
    var isPrev: Boolean = false,
    var currentPercent : Float = 0.0f,
    var currentSetRestPrepTime: Long =  15 ) {

    var screenIsBlocked = false

    /**
     * Resets the live state to the start of a run: countdowns go back to their configured lengths,
     * the timer is stopped and paused on set 1, and the current step begins with the preparation
     * time. Returns this so calls can be chained.
     */
    fun initFields() : TimerData {
        this.timeLeft = this.allTimeLeft()
        this.currentPreparationTime = this.preparationTime
        this.currentRestTime = this.restTime
        this.currentSetTime = this.setTime
        this.nowIs = ""
        this.isStop = true
        this.isPause = true
        this.currentSet = 1
        this.currentPercent = 0f
        this.currentSetRestPrepTime = preparationTime
        return this
    }

    fun allTimeLeft(): Long {
        // Total run length counts work for every set, preparation once, and rest only between
        // sets. With the defaults, 30*1 + 10 + 15*0 = 40. With 8 sets, 30*8 + 10 + 15*7 = 355.
        return this.setTime * this.sets + this.preparationTime + (this.restTime * (this.sets - 1))
    }

    fun initRestWorkFields(){
        this.currentRestTime = this.restTime
        this.currentSetTime = this.setTime
    }

    companion object Worker {

        fun getAllTimers(context: Context): MutableList<TimerData>? {
            SharedPreff.init(context, "timerData")

            val data = SharedPreff.get("timerData")
            // "false" is the default for a missing key, so nothing saved yet yields null rather
            // than an empty list.
            if (data != "false") {
                val timers = Gson().fromJson(data, Timers::class.java)
                return timers.timers
            }
            return null
        }

        fun addTimer(context: Context, timer: TimerData) {
            SharedPreff.init(context, "timerData")

            val data = SharedPreff.get("timerData")
            if (data != "false") {
                val timers: Timers = Gson().fromJson(data, Timers::class.java)
                timers.timers.add(timer)
                val timersJson = Gson().toJson(timers)
                SharedPreff.put("timerData", timersJson)
            } else {
                val timers = Timers(mutableListOf(timer))
                val timersJson = Gson().toJson(timers)
                SharedPreff.put("timerData", timersJson)
            }
        }

        fun sharedInit(context: Context) : Worker {
            SharedPreff.init(context, "timerData")
            return this
        }

        fun removeTimer(i: Int) {
            val timers : Timers = Gson().fromJson(SharedPreff.get("timerData"), Timers::class.java)
            // i is a position in the stored list order, and removeAt throws if it is out of range.
            timers.timers.removeAt(i)
            val json = Gson().toJson(timers)
            SharedPreff.put(
                "timerData",
                json
            )
        }

        fun editTimer(timer: TimerData) {
            val timers: Timers =
                Gson().fromJson(SharedPreff.get("timerData"), Timers::class.java)
            // The stored entry is matched by hash; single throws unless exactly one stored timer
            // has the same hash as the given one.
            timers.timers[
                    timers.timers.indexOf(timers.timers.filter { it.hash == timer.hash }
                        .single())] = timer
            val timersJson = Gson().toJson(timers)

            SharedPreff.put("timerData", timersJson)
        }

        fun getRunningTimer() : TimerData {
            return Gson().fromJson(SharedPreff.get("timerData"), Timers::class.java).timers.single { it.isRunning }
        }

        fun updateRunningTimer(newTimerData: TimerData? = null) {
            // The new data is marked as running before it replaces the old running entry, so
            // exactly one running timer stays in the list. With a null argument, the list is
            // rewritten unchanged, but a running timer must still exist.
            if (newTimerData != null)
            newTimerData.isRunning = true
            val timers = Gson().fromJson(SharedPreff.get("timerData"), Timers::class.java)
            val oldRunningTimer = timers.timers.single { it.isRunning }
            val index = timers.timers.indexOf(oldRunningTimer)
           if (newTimerData!=null) timers.timers[index] = newTimerData
            val finalTimers = Gson().toJson(timers)
            SharedPreff.put( "timerData", finalTimers)
        }

    }
}
