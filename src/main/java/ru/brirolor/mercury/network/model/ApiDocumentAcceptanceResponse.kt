/*
 * Holds the reply to a document acceptance, decoded by Gson: the id the server assigns, the
 * requestId it answers and a register date. Callers can read only id and requestId, which lets
 * them match the reply to the ApiDocumentAcceptance they sent.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

import java.util.Date

class ApiDocumentAcceptanceResponse(
        @SerializedName("id")
        val id: String,
        @SerializedName("registerDate")
        private val registerDate: Date,
        @SerializedName("requestId")
        val requestId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDocumentAcceptanceResponse) return false

        if (id != other.id) return false
        if (requestId != other.requestId) return false
        // registerDate takes part in equality, so two replies with the same ids but different
        // timestamps are not equal.
        if (registerDate != other.registerDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + registerDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiDocumentAcceptanceResponse(id=$id, requestId=$requestId, registerDate=$registerDate)"
    }
}
