/*
 * Exercises Preferences over a named file in the Robolectric application. Typed values written by
 * one instance are read back by another, removed or absent keys fall back to defaults, and prefix
 * deletion removes only the keys that start with that prefix.
 */
package ru.brirolor.preferences

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    private fun open() = Preferences(RuntimeEnvironment.getApplication(), "test_preferences")

    @Test
    fun valuesRoundTripAndMissingKeysReadAsDefaults() {
        open().apply {
            putString("user_email", "user@example.com")
            putLong("sync_user", 42L)
            putBoolean("user_service_paid", true)
            putStringSet("user_favorite_location_ids", setOf("a", "b"))
            putString("user_entity_id", "gone")
            delete("user_entity_id")
        }
        // a second instance over the same file reads what the first wrote
        with(open()) {
            assertEquals("user@example.com", getString("user_email"))
            assertEquals(42L, getLong("sync_user"))
            assertEquals(true, getBoolean("user_service_paid"))
            assertEquals(setOf("a", "b"), getStringSet("user_favorite_location_ids"))
            // The deleted key reads as the empty string when no default is given, and as the given
            // default otherwise.
            assertEquals("", getString("user_entity_id"))
            assertEquals("fallback", getString("user_entity_id", "fallback"))
            // Keys never written read as zero, false and an empty set, the defaults these getters
            // are expected to give.
            assertEquals(0L, getLong("sync_locations"))
            assertEquals(false, getBoolean("user_tutorial_passed"))
            assertEquals(emptySet<String>(), getStringSet("missing"))
        }
    }

    @Test
    fun deleteKeyStartsWithRemovesOnlyThePrefixedKeys() {
        val preferences = open()
        preferences.putLong("sync_documents_1_2_false", 1L)
        preferences.putLong("sync_documents_1_2_true", 2L)
        preferences.putLong("sync_locations", 3L)
        // The prefix is matched at the key's start: "sync_documents_1_2_false" and
        // "sync_documents_1_2_true" go, while "sync_locations", which shares only "sync_", stays.
        preferences.deleteKeyStartsWith("sync_documents")
        assertEquals(0L, preferences.getLong("sync_documents_1_2_false"))
        assertEquals(0L, preferences.getLong("sync_documents_1_2_true"))
        assertEquals(3L, preferences.getLong("sync_locations"))
    }
}
