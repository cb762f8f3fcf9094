/*
 * Keeps auth strings in a HashMap for as long as the object lives. The contains operator lets
 * callers tell a stored value apart from a defValue fallback.
 */
package ru.brirolor.auth.common

import java.util.HashMap

import ru.brirolor.auth.config.AuthStorage

internal class InMemoryStorage : AuthStorage {

    private val data = HashMap<String, String>()

    override fun getString(key: String, defValue: String): String {
        // A stored value wins even if empty; only absent keys yield defValue.
        return data[key] ?: defValue
    }

    override fun putString(key: String, value: String) {
        data[key] = value
    }

    override fun delete(key: String) {
        data.remove(key)
    }

    operator fun contains(key: String): Boolean {
        return data.containsKey(key)
    }
}
