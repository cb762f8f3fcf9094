/*
 * Crash reporter hook; Analytics passes empty strings to clear the identity.
 */
package ru.brirolor.mercury.analytics

interface ICrashTracker {
    fun setUserIdentifiers(id: String, email: String)
}
