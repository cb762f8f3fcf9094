package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

/**
 * A second factor the login still needs: the factor and its phone number or user id.
 */
class ApiAuthRequiredFactor {

    @SerializedName("Factor")
    var factor: ApiAuthFactor? = null
        private set

    @SerializedName("IdentityValue")
    var identityValue: String = ""
        private set
}
