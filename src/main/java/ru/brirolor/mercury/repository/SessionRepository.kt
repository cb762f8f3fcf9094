/*
 * Keeps the user's session state in Preferences: email, service flags, tutorial and alternatives
 * flags, selected entity and enterprise ids, and favorite location ids. Each property reads or
 * writes its own key on every access, with nothing cached in memory. Outside this class, favorites
 * can only be changed through toggleLocationFavorite, which does its read-modify-write on the IO
 * scheduler once subscribed.
 */
package ru.brirolor.mercury.repository

import io.reactivex.Completable
import ru.brirolor.mercury.extensions.subscribeOnIo
import ru.brirolor.preferences.Preferences

class SessionRepository (
    private val preferences: Preferences) {

    var userEmail: String
        get() = preferences.getString(KEY_USER_EMAIL)
        set(value) {
            preferences.putString(KEY_USER_EMAIL, value)
        }

    var isServicePaid: Boolean
        get() = preferences.getBoolean(KEY_USER_SERVICE_PAID)
        set(value) {
            preferences.putBoolean(KEY_USER_SERVICE_PAID, value)
        }

    var isServiceEnabled: Boolean
        get() = preferences.getBoolean(KEY_USER_SERVICE_ENABLED)
        set(value) {
            preferences.putBoolean(KEY_USER_SERVICE_ENABLED, value)
        }

    var isServiceConnected: Boolean
        get() = preferences.getBoolean(KEY_USER_SERVICE_CONNECTED)
        set(value) {
            preferences.putBoolean(KEY_USER_SERVICE_CONNECTED, value)
        }

    var isTutorialPassed: Boolean
        get() = preferences.getBoolean(KEY_USER_TUTORIAL_PASSED)
        set(value) {
            preferences.putBoolean(KEY_USER_TUTORIAL_PASSED, value)
        }

    var isAlternativesShown: Boolean
        get() = preferences.getBoolean(KEY_USER_ALTERNATIVES)
        set(value) {
            preferences.putBoolean(KEY_USER_ALTERNATIVES, value)
        }

    var entityId: String
        get() = preferences.getString(KEY_USER_ENTITY_ID)
        set(id) = preferences.putString(KEY_USER_ENTITY_ID, id)

    var enterpriseId: String
        get() = preferences.getString(KEY_USER_ENTERPRISE_ID)
        set(id) = preferences.putString(KEY_USER_ENTERPRISE_ID, id)

    var favoriteLocationIds: Set<String>
        get() = preferences.getStringSet(KEY_FAVORITE_LOCATION_IDS)
        /**
         * The setter is private, so toggleLocationFavorite is the only code here that writes the
         * favorites set.
         */
        private set(set) = preferences.putStringSet(KEY_FAVORITE_LOCATION_IDS, set)

    fun toggleLocationFavorite(locationId: String): Completable =
        Completable.fromAction {
            // Reads the stored set once and writes back a new set, because Kotlin's plus and minus
            // build new sets and leave the one that was read unchanged. For example, {a, b}
            // toggled with b stores {a}, and toggled with c stores {a, b, c}.
            val favoriteIds: Set<String> = this.favoriteLocationIds
            if (favoriteIds.contains(locationId)) {
                this.favoriteLocationIds = favoriteIds - locationId
            } else {
                this.favoriteLocationIds = favoriteIds + locationId
            }
        }.subscribeOnIo()

    /**
     * These strings are the stored preference keys, so renaming one leaves values saved under the
     * old key unreachable.
     */
    companion object {
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_SERVICE_PAID = "user_service_paid"
        private const val KEY_USER_SERVICE_ENABLED = "user_service_enabled"
        private const val KEY_USER_SERVICE_CONNECTED = "user_service_connected"
        private const val KEY_USER_TUTORIAL_PASSED = "user_tutorial_passed"
        private const val KEY_USER_ALTERNATIVES = "user_alternatives_shown"
        private const val KEY_USER_ENTITY_ID = "user_entity_id"
        private const val KEY_USER_ENTERPRISE_ID = "user_enterprise_id"
        private const val KEY_FAVORITE_LOCATION_IDS = "user_favorite_location_ids"
    }
}
