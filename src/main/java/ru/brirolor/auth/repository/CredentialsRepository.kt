/*
 * Keeps the signed-in user's data in two stores. The user id, login and phone go to AuthStorage,
 * while the auth and refresh tokens go to SecureCachedStorage. Each getter passes an empty string
 * as the default, and deleteAll clears both stores at once.
 */
package ru.brirolor.auth.repository

import ru.brirolor.auth.common.SecureCachedStorage
import ru.brirolor.auth.config.AuthStorage

internal class CredentialsRepository(
        private val storage: AuthStorage,
        private val secureCachedStorage: SecureCachedStorage
) {
    var userId: String
        get() = storage.getString(KEY_USER_ID, "")
        set(value) {
            storage.putString(KEY_USER_ID, value)
        }

    fun setUserLogin(value: String) {
        storage.putString(KEY_USER_LOGIN, value)
    }

    fun setUserPhone(value: String) {
        storage.putString(KEY_USER_PHONE, value)
    }

    /**
     * Reads and writes both go through the secure store, never through AuthStorage.
     */
    var authToken: String
        get() = secureCachedStorage.getString(KEY_AUTH_TOKEN, "")
        set(value) {
            secureCachedStorage.putString(KEY_AUTH_TOKEN, value)
        }

    var refreshToken: String
        get() = secureCachedStorage.getString(KEY_REFRESH_TOKEN, "")
        set(value) {
            secureCachedStorage.putString(KEY_REFRESH_TOKEN, value)
        }

    fun deleteAll() {
        storage.delete(KEY_USER_ID)
        storage.delete(KEY_USER_LOGIN)
        storage.delete(KEY_USER_PHONE)
        secureCachedStorage.delete(KEY_AUTH_TOKEN)
        secureCachedStorage.delete(KEY_REFRESH_TOKEN)
        // Besides the token entries, this also removes the secure store's secret key, so clearing
        // goes beyond the entries this class wrote.
        secureCachedStorage.deleteSecretKey()
    }

    companion object {
        private const val KEY_USER_ID = "ru_brirolor_auth_user_id"
        private const val KEY_USER_LOGIN = "ru_brirolor_auth_user_login"
        private const val KEY_USER_PHONE = "ru_brirolor_auth_user_phone"
        private const val KEY_AUTH_TOKEN = "ru_brirolor_auth_token"
        private const val KEY_REFRESH_TOKEN = "ru_brirolor_auth_refresh_token"
    }
}
