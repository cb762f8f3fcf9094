/*
 * Minimal key-value contract for Long values; UpdateConfig adapts IPreferences to it.
 */
package ru.brirolor.updater

interface UpdateStorage {
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
}
