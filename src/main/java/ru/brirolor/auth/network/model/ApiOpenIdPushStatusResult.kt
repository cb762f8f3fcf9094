/*
 * OpenId push status read from snake_case keys. When absent, status defaults to
 * AwaitingConfirmation and totpCode stays null.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiOpenIdPushStatusResult {

    @SerializedName("status")
    var status: ApiOpenIdPushStatus = ApiOpenIdPushStatus.AwaitingConfirmation
        private set

    @SerializedName("totp_code")
    var totpCode: String? = null
        private set
}
