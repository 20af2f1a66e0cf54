/*
 * Holds sound, beep, vibration and display preferences; every flag starts enabled.
 */
package com.dalralix.tabatatimer.models

class Settings {
    var isSeconds = true
    var bipSound = true
    var bipDuration : Int = 3
    var sound = true
    var workOutSound = true
    var restSound = true
    var vibration = true
}
