/*
 * Keeps one SharedPreferences file and one editor as shared static state. The file named by the
 * latest init is used by every later read and write, and init must run before any of them because
 * the fields are lateinit. Values are strings only, and a missing key reads as "false", which
 * callers treat as "nothing stored".
 */
package com.dalralix.tabatatimer.models

import android.content.Context
import android.content.SharedPreferences

class SharedPreff {
    companion object {
        private lateinit var sharedPreferencesUnits: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor

        fun init(context: Context, name: String) {
            this.sharedPreferencesUnits = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            this.editor = sharedPreferencesUnits.edit()
        }

        operator fun get(key: String, defaultValue: String = "false"): String? {
            return this.sharedPreferencesUnits.getString(key, defaultValue)
        }

        fun put(key: String, value: String) {
            this.editor.putString(key, value)
            this.editor.apply()
        }

        fun remove(key: String) {
            this.editor.remove(key)
            this.editor.apply()
        }

        /**
         * If the key already holds a value, it is removed and then written again; either path ends
         * with the new value, saved asynchronously by apply.
         */
        fun add(key: String, value: String) {
            when (get(key)) {
                "false" -> editor.putString(key, value)
                else -> {
                    remove(key)
                    editor.putString(key, value)
                }
            }
            editor.apply()
        }

        fun all(): MutableMap<String, *> {
            return this.sharedPreferencesUnits.all
        }

    }
}
