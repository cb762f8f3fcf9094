/*
 * Gson model of a document that wraps exactly one production batch. Type, status and form stay raw
 * strings rather than enums. Accepted volume and receiver may be null.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiVetDocument (
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String,
    @SerializedName("form") val form: String,
    @SerializedName("batch") val batch: ApiProductionBatch,
    @SerializedName("acceptedVolume") val acceptedVolume: Double?,
    @SerializedName("receiver") val receiver: ApiBusinessMember?
)
