package ru.brirolor.auth.entity

import org.threeten.bp.OffsetDateTime

/**
 * throwable is accepted but not kept as a property.
 */
sealed class TotpError(throwable: Throwable) {

    class UserNotSubscribed(throwable: Throwable) : TotpError(throwable)

    class PushAlreadySent(throwable: Throwable) : TotpError(throwable)

    class IncorrectTotpCode(throwable: Throwable) : TotpError(throwable)

    /**
     * banEndedAt may be null.
     */
    class TooManyIncorrectAttempts(throwable: Throwable, val banEndedAt: OffsetDateTime?) : TotpError(throwable)

    class Unknown(throwable: Throwable) : TotpError(throwable)
}
