/*
 * Turns a failed request into a TotpError by reading the HTTP error body as ApiOpenIdError JSON
 * and mapping its status. An empty body, unparseable JSON, a null status or any status without its
 * own branch all become TotpError.Unknown. The original exception is always kept as the cause.
 */
package ru.brirolor.auth.common

import com.google.gson.Gson

import ru.brirolor.auth.config.AuthLogger
import ru.brirolor.auth.entity.TotpError
import ru.brirolor.auth.extensions.httpExceptionMessage
import ru.brirolor.auth.network.model.ApiOpenIdError
import ru.brirolor.auth.network.model.ApiOpenIdErrorStatus

internal class OpenIdTotpErrorFactory(
    private val gson: Gson,
    private val logger: AuthLogger
) : TotpErrorFactory() {

    override fun fromException(exception: Throwable): TotpError {
        val errorJson = exception.httpExceptionMessage

        // Parse json
        val apiError: ApiOpenIdError? = if (errorJson.isEmpty()) {
            null
        } else {
            try {
                gson.fromJson(errorJson, ApiOpenIdError::class.java)
            } catch (parseError: Exception) {
                // Parse failures are logged, then handled exactly like an empty body.
                logger.error("Parse json error", parseError)
                null
            }
        }

        return mapTotpError(
            error = apiError,
            cause = exception
        )
    }

    private fun mapTotpError(error: ApiOpenIdError?, cause: Throwable): TotpError {
        val errorStatus = error?.errorStatus
            ?: return TotpError.Unknown(cause = cause)

        // The trailing else branch sends every ApiOpenIdErrorStatus value not listed here to
        // Unknown.
        return when (errorStatus) {

            ApiOpenIdErrorStatus.UserNotSubscribed ->
                TotpError.UserNotSubscribed(cause = cause)

            ApiOpenIdErrorStatus.PushAlreadySent ->
                TotpError.PushAlreadySent(cause = cause)

            // WrongCode is this API's status for a rejected code and is reported as
            // IncorrectTotpCode.
            ApiOpenIdErrorStatus.WrongCode ->
                TotpError.IncorrectTotpCode(cause = cause)

            // The ban end comes from credentialGuardInfo and is null when that block is absent.
            ApiOpenIdErrorStatus.TooManyIncorrectAttempts ->
                TotpError.TooManyIncorrectAttempts(
                    cause = cause,
                    userBannedTill = error.credentialGuardInfo?.banEndedAt
                )

            else -> TotpError.Unknown(cause = cause)
        }
    }
}
