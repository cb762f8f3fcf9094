/*
 * Classifies TOTP failures, each built from its causing throwable; only TooManyIncorrectAttempts
 * carries extra data, an optional ban end time.
 */
package ru.brirolor.auth.entity

import org.threeten.bp.OffsetDateTime

sealed class TotpError(throwable: Throwable) {

    class UserNotSubscribed(cause: Throwable) : TotpError(cause)

    class PushAlreadySent(cause: Throwable) : TotpError(cause)

    class IncorrectTotpCode(cause: Throwable) : TotpError(cause)

    class TooManyIncorrectAttempts(cause: Throwable, userBannedTill: OffsetDateTime?) : TotpError(cause) {
        /**
         * Null when no ban end time was supplied.
         */
        val banEndedAt: OffsetDateTime? = userBannedTill
    }

    class Unknown(cause: Throwable) : TotpError(cause)
}
