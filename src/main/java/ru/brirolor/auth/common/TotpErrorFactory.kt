package ru.brirolor.auth.common

import ru.brirolor.auth.entity.TotpError

/**
 * Turns a failed TOTP call into a TotpError; each auth type reads its own error body.
 */
internal abstract class TotpErrorFactory {

    abstract fun fromException(exception: Throwable): TotpError
}
