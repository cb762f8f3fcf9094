/*
 * Gson model of a user account. Only id is declared non-null. The paid and enabled flags and the
 * allowed-entities list stay null when the JSON omits them; they do not default to false or empty.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiUser (
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("paid") val paid: Boolean?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("initiator") val initiator: String?,
    @SerializedName("allowedEntities") val allowedEntities: List<String>?
)
