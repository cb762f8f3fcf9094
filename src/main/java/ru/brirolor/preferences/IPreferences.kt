package ru.brirolor.preferences

/**
 * A key-value store of the app's settings.
 */
interface IPreferences {

    fun getString(key: String, defaultValue: String = ""): String

    fun putString(key: String, value: String)

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun putLong(key: String, value: Long)

    fun delete(key: String)
}
