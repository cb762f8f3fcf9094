/*
 * Builds the request body that accepts a vet document, pairing a requestId with
 * ApiDocumentAcceptanceOptions. Every field is private, so outside code can only construct the
 * object and serialize it with Gson.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiDocumentAcceptance(
        @SerializedName("type")
        private val type: String = "vet-document:acceptance",
        @SerializedName("requestId")
        private val requestId: String,
        @SerializedName("options")
        private val options: ApiDocumentAcceptanceOptions
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDocumentAcceptance) return false

        if (type != other.type) return false
        if (requestId != other.requestId) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiDocumentAcceptance(type=$type, requestId=$requestId, options=$options)"
    }
}
