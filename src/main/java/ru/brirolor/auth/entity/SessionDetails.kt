package ru.brirolor.auth.entity

/**
 * The refresh token is not stored; authToken holds the sid or the accessToken.
 */
sealed class SessionDetails(
        refreshToken: String?,
        val authToken: String
) {
    class Default(refreshToken: String?, sid: String) : SessionDetails(refreshToken, sid)
    class OpenId(refreshToken: String?, accessToken: String) : SessionDetails(refreshToken, accessToken)
}
