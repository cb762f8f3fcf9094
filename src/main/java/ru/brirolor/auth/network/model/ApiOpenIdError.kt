/*
 * Holds the JSON error body of an OpenID call, with snake_case keys mapped to fields by Gson. It
 * gives that body value semantics: two instances are equal when all four fields are equal, with a
 * matching hash code and a readable string form.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiOpenIdError {

    @SerializedName("error_status")
    var errorStatus: ApiOpenIdErrorStatus? = null
        private set

    @SerializedName("partial_factor_token")
    var partialFactorToken: String? = null
        private set

    @SerializedName("required_factors")
    var requiredFactors: List<ApiOpenIdRequiredFactor>? = null
        private set

    @SerializedName("credential_guard_info")
    var credentialGuardInfo: ApiOpenIdCredentialGuardInfo? = null
        private set

    /**
     * Fields are compared with ==, so the factor list and the guard info use their own equals, and
     * two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ApiOpenIdError)
            return false

        return errorStatus == other.errorStatus &&
               partialFactorToken == other.partialFactorToken &&
               requiredFactors == other.requiredFactors &&
               credentialGuardInfo == other.credentialGuardInfo
    }

    /**
     * Mixes the fields in the same order as equals with factor 31, counting null as 0, so equal
     * instances hash alike; with only errorStatus set, hashing to h, the result is h times 29791,
     * wrapping on overflow.
     */
    override fun hashCode(): Int {
        var result = errorStatus?.hashCode() ?: 0
        result = 31 * result + (partialFactorToken?.hashCode() ?: 0)
        result = 31 * result + (requiredFactors?.hashCode() ?: 0)
        result = 31 * result + (credentialGuardInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString() =
        "ApiOpenIdError(errorStatus=$errorStatus, partialFactorToken=$partialFactorToken, requiredFactors=$requiredFactors, credentialGuardInfo=$credentialGuardInfo)"
}
