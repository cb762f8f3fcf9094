/*
 * Gson maps the PascalCase push confirmation states, whose JSON names equal the constant names,
 * onto these constants.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

enum class ApiPushStatus {
    @SerializedName("AwaitingConfirmation") AwaitingConfirmation,
    @SerializedName("Refused") Refused,
    @SerializedName("Confirmed") Confirmed
}
