/*
 * Gson maps the TOTP error statuses, whose JSON names equal the constant names, onto these
 * constants; an unlisted value deserializes to null.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

enum class ApiTotpErrorStatus {
    @SerializedName("PushAlreadySent") PushAlreadySent,
    @SerializedName("UserNotSubscribed") UserNotSubscribed,
    @SerializedName("IncorrectTotpCode") IncorrectTotpCode,
    @SerializedName("TooManyIncorrectAttempts") TooManyIncorrectAttempts
}
