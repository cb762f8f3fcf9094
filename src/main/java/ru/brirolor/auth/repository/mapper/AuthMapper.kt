/*
 * Translates network authentication responses into the auth entity types. A session result becomes
 * either session details or an authentication outcome, and a push poll result becomes a push
 * status. The mapper holds no state, so its methods can be called in any order.
 */
package ru.brirolor.auth.repository.mapper

import ru.brirolor.auth.entity.AuthFactor
import ru.brirolor.auth.entity.AuthRequiredFactor
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.SessionDetails
import ru.brirolor.auth.network.model.ApiAuthFactor
import ru.brirolor.auth.network.model.ApiAuthRequiredFactor
import ru.brirolor.auth.network.model.ApiAuthResult
import ru.brirolor.auth.network.model.ApiPushStatus
import ru.brirolor.auth.network.model.ApiPushStatusResult

internal class AuthMapper {
    /**
     * The sid must be present, because a null sid makes the non-null assertion throw
     * NullPointerException.
     */
    fun mapSessionDetails(result: ApiAuthResult): SessionDetails =
        SessionDetails.Default(
            refreshToken = result.refreshToken,
            sid = result.sid!!
        )

    fun mapPushStatus(source: ApiPushStatusResult): PushStatus {
        return when (source.status) {
            ApiPushStatus.AwaitingConfirmation -> PushStatus.AwaitingConfirmation
            ApiPushStatus.Refused -> PushStatus.Refused
            // A confirmed push carries the TOTP code, so a Confirmed status without one throws
            // NullPointerException.
            ApiPushStatus.Confirmed -> PushStatus.Confirmed(
                totpCode = source.totpCode!!
            )
        }
    }

    fun mapAuthResult(authResult: ApiAuthResult): AuthResult {
        val multiFactor = authResult.multiFactor
        // Only a present multi-factor block with required set yields MultiFactorRequired. A
        // missing block or required false both count as a confirmed session, and then the token is
        // not read.
        return if (multiFactor != null && multiFactor.required) {
            AuthResult.MultiFactorRequired(
                partialFactorToken = multiFactor.partialFactorToken!!,
                requiredFactors = mapRequiredFactors(multiFactor.requiredFactors.orEmpty())
            )
        } else {
            AuthResult.SessionConfirmed
        }
    }

    private fun mapRequiredFactors(list: List<ApiAuthRequiredFactor>): List<AuthRequiredFactor> {
        if (list.isEmpty()) return emptyList()

        return list.map {
            AuthRequiredFactor(factor = mapFactor(it.factor), identityValue = it.identityValue)
        }
    }

    /**
     * A factor missing from the response maps to Unknown instead of failing.
     */
    private fun mapFactor(factor: ApiAuthFactor?): AuthFactor {
        return when (factor) {
            ApiAuthFactor.Phone -> AuthFactor.Phone
            ApiAuthFactor.Totp -> AuthFactor.Totp
            null -> AuthFactor.Unknown
        }
    }
}
