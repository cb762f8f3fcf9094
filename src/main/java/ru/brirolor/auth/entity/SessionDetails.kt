package ru.brirolor.auth.entity

/**
 * extra is not stored; authToken holds the sessionId or the accessToken.
 */
sealed class SessionDetails(
        extra: String?,
        val authToken: String
) {
    class Default(extra: String?, sessionId: String) : SessionDetails(extra, sessionId)
    class OpenId(extra: String?, accessToken: String) : SessionDetails(extra, accessToken)
}
