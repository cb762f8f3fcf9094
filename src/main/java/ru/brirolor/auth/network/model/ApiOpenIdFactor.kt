/*
 * Gson maps the OpenID factor names "sms" and "totp" onto Phone and Totp.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

enum class ApiOpenIdFactor {

    @SerializedName("sms") Phone,

    @SerializedName("totp") Totp
}
