/*
 * Gson maps the snake_case push confirmation states of OpenID calls onto these three constants.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

enum class ApiOpenIdPushStatus {
    @SerializedName("awaiting_confirmation") AwaitingConfirmation,
    @SerializedName("refused") Refused,
    @SerializedName("confirmed") Confirmed
}
