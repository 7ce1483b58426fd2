/*
 * Storage is a process-wide singleton over the app's default SharedPreferences. Each put method
 * opens an editor, writes one key and calls commit(), which writes synchronously on the calling
 * thread. Getters fall back to a default when the key is absent, and @JvmOverloads lets Java
 * callers omit that default.
 */
package com.velbetec.android.storage

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.velbetec.android.PersonalPrintingApplication

object Storage {
    /**
     * This is initialised on first access to Storage, so the application context must already be
     * available by then.
     */
    private val sPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(PersonalPrintingApplication.getContext())

    fun putString(key: String, stringValue: String) {
        val editor = sPref.edit()
        editor.putString(key, stringValue)
        // The boolean result of commit() is dropped, so callers cannot tell whether the write
        // succeeded.
        editor.commit()
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String? = null): String? {
        return sPref.getString(key, defaultValue)
    }

    fun putInt(key: String, intValue: Int) {
        val editor = sPref.edit()
        editor.putInt(key, intValue)
        editor.commit()
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = -1): Int {
        return sPref.getInt(key, defaultValue)
    }

    fun putFloat(key: String, floatValue: Float) {
        val editor = sPref.edit()
        editor.putFloat(key, floatValue)
        editor.commit()
    }

    @JvmOverloads
    fun getFloat(key: String, defaultValue: Float = -1.0f): Float {
        return sPref.getFloat(key, defaultValue)
    }

    // SharedPreferences has no double type, so the value is kept as its long bit pattern
    fun putDouble(key: String, doubleValue: Double) {
        val editor = sPref.edit()
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(doubleValue))
        editor.commit()
    }


    @JvmOverloads
    fun getDouble(key: String, defaultValue: Double = -1.0): Double {
        // The default goes through the same bit conversion, so a missing key returns exactly
        // defaultValue, for example -1.0.
        return java.lang.Double.longBitsToDouble(sPref.getLong(key, java.lang.Double.doubleToLongBits(defaultValue)))
    }

    fun putLong(key: String, longValue: Long) {
        val editor = sPref.edit()
        editor.putLong(key, longValue)
        editor.commit()
    }

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = -1L): Long {
        return sPref.getLong(key, defaultValue)
    }

    fun putBoolean(key: String, booleanValue: Boolean) {
        val editor = sPref.edit()
        editor.putBoolean(key, booleanValue)
        editor.commit()
    }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        // A missing key reads as false.
        return sPref.getBoolean(key, defaultValue)
    }
}
