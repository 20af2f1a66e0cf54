/*
 * Binds each saved timer to a row showing its name and a formatted summary of its sets and times,
 * and makes a tap open the timer screen for that timer. Rows are inflated from one layout and
 * recycled, and the count and contents are read from the shared list on every bind.
 */
package com.dalralix.tabatatimer.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.tabatatimer.MainActivity
import com.dalralix.tabatatimer.R
import com.dalralix.tabatatimer.activities.TimerActivity
import com.dalralix.tabatatimer.models.TimerData

/**
 * Lists the saved timers with their times. The list is the activity's own, so removals and
 * insertions made there show after the matching notify call.
 */
class TimerAdapter(val activity: MainActivity, val timers: List<TimerData>) :
    RecyclerView.Adapter<TimerAdapter.TimerHolder>() {

    /**
     * The two text views are looked up once per inflated row, not on each bind.
     */
    class TimerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_timer_name)
        val times: TextView = view.findViewById(R.id.tv_timer_times)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerHolder =
        TimerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timer, parent, false))

    override fun onBindViewHolder(holder: TimerHolder, position: Int) {
        val timer = timers[position]
        holder.name.text = timer.name
        // Fills timer_times in order: set count, then work, rest, preparation and total remaining
        // time, each formatted by TimerActivity.formatTime.
        holder.times.text = activity.getString(
            R.string.timer_times,
            timer.sets,
            TimerActivity.formatTime(timer.setTime),
            TimerActivity.formatTime(timer.restTime),
            TimerActivity.formatTime(timer.preparationTime),
            TimerActivity.formatTime(timer.allTimeLeft())
        )
        // TimerActivity seeds its run from the timer with this hash.
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, TimerActivity::class.java)
            // A new listener is set on every bind, so a recycled row opens the timer it shows now.
            intent.putExtra("hash", timer.hash)
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = timers.size
}
