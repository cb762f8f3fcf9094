/*
 * Maps OpenID authentication responses to the same auth entities, with one extra path: a failed
 * request can still carry a second-factor challenge in its error body. mapAuthResultError reads
 * the HTTP error message and parses it with the injected Gson into ApiOpenIdError. Only for
 * NeedSecondFactor does it turn the failure into a successful MultiFactorRequired result, and
 * every other failure is passed on unchanged. Successful responses go through mapSessionDetails,
 * and push polls go through mapPushStatus.
 */
package ru.brirolor.auth.repository.mapper

import com.google.gson.Gson

import io.reactivex.Single

import kotlin.collections.emptyList

import ru.brirolor.auth.entity.AuthFactor
import ru.brirolor.auth.entity.AuthRequiredFactor
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.SessionDetails
import ru.brirolor.auth.extensions.httpExceptionMessage
import ru.brirolor.auth.network.model.ApiOpenIdError
import ru.brirolor.auth.network.model.ApiOpenIdErrorStatus
import ru.brirolor.auth.network.model.ApiOpenIdFactor
import ru.brirolor.auth.network.model.ApiOpenIdPushStatus
import ru.brirolor.auth.network.model.ApiOpenIdPushStatusResult
import ru.brirolor.auth.network.model.ApiOpenIdRequiredFactor
import ru.brirolor.auth.network.model.ApiOpenIdResult

internal class OpenIdMapper(
    private val gson: Gson,
) {

    /**
     * The returned Single either succeeds with a multi-factor result or fails with the original
     * throwable, so downstream error handling sees the same exception as before.
     */
    fun mapAuthResultError(throwable: Throwable): Single<AuthResult> {
        val message = throwable.httpExceptionMessage
        // An empty or unparsable error body is treated as no OpenID error
        val openIdError: ApiOpenIdError? = if (message.isEmpty()) {
            null
        } else {
            try {
                gson.fromJson(message, ApiOpenIdError::class.java)
            } catch (e: Exception) {
                null
            }
        }

        if (openIdError != null) {
            // Any status other than NeedSecondFactor falls through to the error below.
            when (openIdError.errorStatus) {
                ApiOpenIdErrorStatus.NeedSecondFactor -> return Single.just(mapAuthResult(openIdError))
                else -> Unit
            }
        }
        return Single.error(throwable)
    }

    fun mapSessionDetails(result: ApiOpenIdResult): SessionDetails {
        return SessionDetails.OpenId(
            refreshToken = result.refreshToken,
            accessToken = result.accessToken
        )
    }

    fun mapPushStatus(source: ApiOpenIdPushStatusResult): PushStatus {
        return when (source.status) {
            ApiOpenIdPushStatus.AwaitingConfirmation -> PushStatus.AwaitingConfirmation
            ApiOpenIdPushStatus.Refused -> PushStatus.Refused
            // Confirmed requires a TOTP code, and without one the assertion throws
            // NullPointerException.
            ApiOpenIdPushStatus.Confirmed -> PushStatus.Confirmed(
                totpCode = source.totpCode!!
            )
        }
    }

    private fun mapAuthResult(e: ApiOpenIdError): AuthResult.MultiFactorRequired {
        // A NeedSecondFactor error must include partialFactorToken. A null or empty factor list
        // gives an empty requiredFactors list.
        return AuthResult.MultiFactorRequired(
            partialFactorToken = e.partialFactorToken!!,
            requiredFactors = mapRequiredFactors(e.requiredFactors)
        )
    }

    private fun mapRequiredFactors(list: List<ApiOpenIdRequiredFactor>?): List<AuthRequiredFactor> {
        if (list.isNullOrEmpty()) return emptyList()

        return list.map {
            AuthRequiredFactor(
                factor = mapFactor(it.factor),
                identityValue = it.identityValue
            )
        }
    }

    private fun mapFactor(factor: ApiOpenIdFactor?): AuthFactor {
        return when (factor) {
            ApiOpenIdFactor.Phone -> AuthFactor.Phone
            ApiOpenIdFactor.Totp -> AuthFactor.Totp
            null -> AuthFactor.Unknown
        }
    }
}
