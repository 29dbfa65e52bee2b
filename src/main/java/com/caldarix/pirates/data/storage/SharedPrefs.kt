/*
 * Reads and writes ints and strings in the app's private preference file "pirates". Each put goes
 * through apply, so the value is visible in memory at once and reaches disk asynchronously.
 */
package com.caldarix.pirates.data.storage

import android.content.Context

class SharedPrefs(context: Context) {

    private val mPrefs = context.getSharedPreferences("pirates", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int {
        return mPrefs.getInt(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        mPrefs.edit().putInt(key, value).apply()
    }

    fun getString(key: String, defValue: String): String {
        // The elvis keeps the Kotlin result non-null, since getString's platform return type is
        // nullable.
        return mPrefs.getString(key, defValue) ?: defValue
    }

    fun putString(key: String, value: String) {
        mPrefs.edit().putString(key, value).apply()
    }
}
