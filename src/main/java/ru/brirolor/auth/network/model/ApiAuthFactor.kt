/*
 * Gson maps the JSON factor names "Phone" and "Totp" onto these constants.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

enum class ApiAuthFactor {

    @SerializedName("Phone") Phone,

    @SerializedName("Totp") Totp
}
