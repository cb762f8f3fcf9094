/*
 * OpenId form of a required factor: snake_case keys, with factor null and identityValue empty when
 * missing.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiOpenIdRequiredFactor {

    @SerializedName("factor")
    var factor: ApiOpenIdFactor? = null
        private set

    @SerializedName("identity_value")
    var identityValue: String = ""
        private set
}
