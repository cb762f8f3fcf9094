/*
 * OpenId token response: accessToken defaults to empty, and refreshToken stays null when omitted.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiOpenIdResult {

    @SerializedName("access_token")
    var accessToken: String = ""
        private set

    @SerializedName("refresh_token")
    var refreshToken: String? = null
        private set
}
