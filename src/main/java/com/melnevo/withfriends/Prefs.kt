package com.melnevo.withfriends

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    var lastDate: Long
        get() = getLongPref("last_date")
        set(value) = prefs.edit().putLong("last_date", value).apply()

    private fun getLongPref(key: String, default: Long = 0): Long {
        return prefs.getLong(key, default)
    }
}
