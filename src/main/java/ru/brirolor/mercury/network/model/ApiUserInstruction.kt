package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

/**
 * Asks the service to send the setup instructions to the user with this id.
 */
data class ApiUserInstruction(
    @SerializedName("id") val id: String
)
