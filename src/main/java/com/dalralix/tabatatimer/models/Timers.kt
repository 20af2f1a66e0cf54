/*
 * Wrapper whose single list is the JSON shape stored under "timerData".
 */
package com.dalralix.tabatatimer.models

class Timers(var timers: MutableList<TimerData>)
