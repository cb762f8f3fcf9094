/*
 * Gson model of an error that comes with an API operation result. Every field is nullable, so any
 * key the JSON leaves out stays null.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiOperationResultErrorDescriptor(
    @SerializedName("code") val code: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("solution") val solution: String?,
    @SerializedName("url") val url: String?
)
