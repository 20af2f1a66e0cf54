/*
 * Process-wide preference store and editor, both assigned by RatingDialogShower before use.
 */
package app.ratedialog

import android.content.SharedPreferences

class RatingPrefs {
    companion object {
        lateinit var sharedPreferencesUnits: SharedPreferences
        lateinit var editor: SharedPreferences.Editor
    }
}
