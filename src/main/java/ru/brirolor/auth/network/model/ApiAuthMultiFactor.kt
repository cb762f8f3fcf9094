/*
 * Gson fills this multi-factor block from JSON. Callers can only read the values, and fields
 * missing from the JSON stay null or false.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiAuthMultiFactor {

    @SerializedName("PartialFactorToken")
    var partialFactorToken: String? = null
        private set

    @SerializedName("Required")
    var required: Boolean = false
        private set

    @SerializedName("RequiredFactors")
    var requiredFactors: List<ApiAuthRequiredFactor>? = null
        private set
}
