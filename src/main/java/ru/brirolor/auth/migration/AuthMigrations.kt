/*
 * Moves stored tokens from plain AuthStorage into SecureStorage, where AUTH_TOKEN_KEY and
 * REFRESH_TOKEN_KEY are the target keys. A legacy session id is checked first and an access token
 * second, and at most one of them is migrated per call. An empty string counts as no stored value.
 */
package ru.brirolor.auth.migration

import ru.brirolor.auth.config.AuthStorage
import ru.brirolor.secure.SecureStorage

class AuthMigrations(
    private val storage: AuthStorage,
    private val secureStorage: SecureStorage
) {

    fun migrateIfRequired() {
        // проверяем, есть ли сохраненный ранее идентификатор сессии
        val oldSessionId = storage.getString(SESSION_ID_KEY, "")
        // For example, session id "abc" with no refresh token stored gives AUTH_TOKEN_KEY = "abc"
        // and REFRESH_TOKEN_KEY = "".
        if (oldSessionId.isNotEmpty()) {
            // Both values are read into locals before deletion, because the deletes would
            // otherwise erase them.
            val oldRefreshToken = storage.getString(REFRESH_TOKEN_KEY, "")
            // удаляем сохраненные ранее данные
            storage.delete(SESSION_ID_KEY)
            storage.delete(REFRESH_TOKEN_KEY)
            // сохраняем их в зашифрованном хранилище
            secureStorage.putString(AUTH_TOKEN_KEY, oldSessionId)
            secureStorage.putString(REFRESH_TOKEN_KEY, oldRefreshToken)
            // Returning here skips the access-token branch, so an ACCESS_TOKEN_KEY entry stored
            // next to a session id stays in plain storage.
            return
        }

        // проверяем, есть ли сохраненный ранее access token
        val oldAccessToken = storage.getString(ACCESS_TOKEN_KEY, "")
        // The refresh token is migrated together with the access token under the same shared key.
        if (oldAccessToken.isNotEmpty()) {
            val oldRefreshToken = storage.getString(REFRESH_TOKEN_KEY, "")
            // удаляем сохраненные ранее данные
            storage.delete(ACCESS_TOKEN_KEY)
            storage.delete(REFRESH_TOKEN_KEY)
            // сохраняем их в зашифрованном хранилище
            secureStorage.putString(AUTH_TOKEN_KEY, oldAccessToken)
            secureStorage.putString(REFRESH_TOKEN_KEY, oldRefreshToken)
        }
    }

    companion object {
        private const val SESSION_ID_KEY = "ru_brirolor_auth_session_id"
        private const val REFRESH_TOKEN_KEY = "ru_brirolor_auth_refresh_token"
        private const val ACCESS_TOKEN_KEY = "ru_brirolor_auth_access_token"
        private const val AUTH_TOKEN_KEY = "ru_brirolor_auth_token"
    }
}
