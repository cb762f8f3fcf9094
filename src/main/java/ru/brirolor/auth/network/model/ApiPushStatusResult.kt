package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

/**
 * totpCode is sent only with the Confirmed status.
 */
class ApiPushStatusResult {

    @SerializedName("Status")
    var status: ApiPushStatus = ApiPushStatus.AwaitingConfirmation
        private set

    @SerializedName("TotpCode")
    var totpCode: String? = null
        private set
}
