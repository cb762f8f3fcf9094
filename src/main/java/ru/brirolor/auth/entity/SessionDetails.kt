package ru.brirolor.auth.entity

/**
 * The refresh token (extra) is not stored; authToken holds the sid or the accessToken.
 */
sealed class SessionDetails(
        extra: String?,
        val authToken: String
) {
    class Default(refreshToken: String?, sid: String) : SessionDetails(refreshToken, sid)
    class OpenId(refreshToken: String?, accessToken: String) : SessionDetails(refreshToken, accessToken)
}
