/*
 * Wraps one private SharedPreferences file. Each write opens its own editor and finishes with
 * apply, which updates memory at once and writes to disk in the background, so a read right after
 * a put already sees the new value.
 */
package ru.brirolor.preferences

import android.content.Context

/**
 * IPreferences over the SharedPreferences file [name]. A missing key reads as its default: "",
 * 0, false or an empty set.
 */
class Preferences(context: Context, name: String) : IPreferences {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun getLong(key: String, defaultValue: Long): Long =
        preferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String): Boolean =
        preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getStringSet(key: String): Set<String> =
        preferences.getStringSet(key, null)?.toSet() ?: emptySet()

    fun putStringSet(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).apply()
    }

    override fun delete(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun deleteKeyStartsWith(prefix: String) {
        val editor = preferences.edit()
        // All matching keys go in one editor and one apply: with prefix "auth_", the keys
        // "auth_token" and "auth_id" are dropped together and other keys stay.
        preferences.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
        editor.apply()
    }
}
