/*
 * Describes how one vet document is accepted: the accepting entity and enterprise, the document
 * id, and the accepted volume with its unit code. All values are private and reach the server only
 * through Gson serialization inside ApiDocumentAcceptance. Equality and hashing cover all five
 * fields.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiDocumentAcceptanceOptions(
        @SerializedName("entityId")
        private val entityId: String,
        @SerializedName("enterpriseId")
        private val enterpriseId: String,
        @SerializedName("vetDocumentId")
        private val vetDocumentId: String,
        @SerializedName("volume")
        private val volume: Double,
        @SerializedName("unitCode")
        private val unitCode: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDocumentAcceptanceOptions) return false

        if (entityId != other.entityId) return false
        if (enterpriseId != other.enterpriseId) return false
        if (vetDocumentId != other.vetDocumentId) return false
        // Volume is compared with equals and hashed with Double.hashCode, so two options match
        // only when their volumes are exactly the same double. For example, 1.0 and 1.0000001
        // count as different acceptances.
        if (!volume.equals(other.volume)) return false
        if (unitCode != other.unitCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entityId.hashCode()
        result = 31 * result + enterpriseId.hashCode()
        result = 31 * result + vetDocumentId.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + unitCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiDocumentAcceptanceOptions(entityId=$entityId, enterpriseId=$enterpriseId, vetDocumentId=$vetDocumentId, volume=$volume, unitCode=$unitCode)"
    }
}
