/*
 * Applies a notification action to the saved running state: the timer JSON under "service" is
 * loaded, "resume" or "pause" sets the pause flag, "prev" or "next" asks for a step change, and
 * any other action saves the state unchanged. The result is written back, and "update_ui" is
 * broadcast so listeners reload it.
 */
package com.dalralix.tabatatimer.models

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.gson.Gson

class ActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        SharedPreff.init(context, "timerData") // инициализация SharedPreferences
        val action = intent.getStringExtra("action") // получение действия
        val timerData = Gson().fromJson(SharedPreff.get("service"), TimerData::class.java) // объект на основе данных из SharedPreferences
        Log.e("myLogs", action.toString())
        when (action) {
            "resume" -> timerData.isPause = false
            "pause" -> timerData.isPause = true
            "prev" -> {
                // Zeroing the current step's time and setting only one of isPrev or isNext marks
                // which way the step should move.
                timerData.currentSetRestPrepTime = 0
                timerData.isNext = false
                timerData.isPrev = true
            }
            "next" -> {
                timerData.currentSetRestPrepTime = 0
                timerData.isNext = true
                timerData.isPrev = false
            }
        }
        // Отправка объекта в SharedPreferences
        val jsonTimerData = Gson().toJson(timerData)
        SharedPreff.put("service", jsonTimerData)
        context.sendBroadcast(Intent("update_ui"))
    }
}
