/*
 * Sealed session credential: Default carries a session id, OpenId a nullable access token compared
 * by value.
 */
package ru.brirolor.chat.entity

sealed class SessionDetails {
    data class Default(val sessionId: String) : SessionDetails()

    class OpenId protected constructor() : SessionDetails() {
        var accessToken: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is OpenId && accessToken == other.accessToken
        }

        /**
         * A null token hashes to 0, consistent with equals treating two null tokens as equal.
         */
        override fun hashCode(): Int = accessToken?.hashCode() ?: 0

        override fun toString(): String = "OpenId(accessToken=$accessToken)"
    }
}
