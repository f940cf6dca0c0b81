/*
 * Wraps one private SharedPreferences file named "prefs" and chooses the stored type from the
 * value passed to put.
 */
package common.util.core

import android.content.Context
import android.content.SharedPreferences
import com.app.base.AppHelper

/**
 * The app's one key-value store, on AppHelper.context.
 */
object PrefsStore {
    private val prefs: SharedPreferences
        get() = AppHelper.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Types other than Boolean, Int and Long are stored as their text, so 1.5f becomes "1.5";
        // a null value removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates memory at once and writes to disk in the background, so a later get
        // already sees the new value.
        editor.apply()
    }

    fun putString(key: String, value: String?) = put(key, value)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun contains(key: String): Boolean = prefs.contains(key)
}
