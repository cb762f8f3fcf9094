package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

/**
 * Request body of a TOTP or backup code.
 */
class ApiTotpCode(
    @SerializedName("Code")
    val code: String
)
