/*
 * Turns a failed TOTP request into a TotpError by reading the HTTP error body as ApiTotpError JSON
 * and mapping its status. An empty body, unparseable JSON or a null status all yield
 * TotpError.Unknown. The original exception is always kept as the cause.
 */
package ru.brirolor.auth.common

import com.google.gson.Gson

import ru.brirolor.auth.config.AuthLogger
import ru.brirolor.auth.entity.TotpError
import ru.brirolor.auth.extensions.httpExceptionMessage
import ru.brirolor.auth.network.model.ApiTotpError
import ru.brirolor.auth.network.model.ApiTotpErrorStatus

internal class DefaultTotpErrorFactory(
    private val gson: Gson,
    private val logger: AuthLogger
) : TotpErrorFactory() {

    override fun fromException(exception: Throwable): TotpError {
        val errorJson = exception.httpExceptionMessage

        // Parse json
        val apiError: ApiTotpError? = if (errorJson.isEmpty()) {
            null
        } else {
            try {
                gson.fromJson(errorJson, ApiTotpError::class.java)
            } catch (parseError: Exception) {
                logger.error("Parse json error", parseError)
                null
            }
        }

        return mapTotpError(
            error = apiError,
            cause = exception
        )
    }

    private fun mapTotpError(error: ApiTotpError?, cause: Throwable): TotpError {
        val errorStatus = error?.errorStatus
            ?: return TotpError.Unknown(cause = cause)

        // This when has no else branch, so it must list every ApiTotpErrorStatus value, and any
        // new status needs a branch here.
        return when (errorStatus) {

            ApiTotpErrorStatus.UserNotSubscribed ->
                TotpError.UserNotSubscribed(cause = cause)

            ApiTotpErrorStatus.PushAlreadySent ->
                TotpError.PushAlreadySent(cause = cause)

            ApiTotpErrorStatus.IncorrectTotpCode ->
                TotpError.IncorrectTotpCode(cause = cause)

            // The ban end comes from credentialGuardInfo and is null when the server omits that
            // block.
            ApiTotpErrorStatus.TooManyIncorrectAttempts ->
                TotpError.TooManyIncorrectAttempts(
                    cause = cause,
                    userBannedTill = error.credentialGuardInfo?.banEndedAt
                )
        }
    }
}
