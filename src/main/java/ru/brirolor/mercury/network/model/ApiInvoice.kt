/*
 * Holds one invoice inside ApiDocumentList. It carries its vet documents, an issuer and an
 * optional receiver (both ApiBusinessMember), a date kept as a raw string, a status and a type.
 * Equality and hashing recurse into the nested members and the vet document list, so two invoices
 * are equal only when every nested value matches. receiver and status are private and are used
 * only for equality, hashing and toString.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiInvoice(
        @SerializedName("vetDocuments")
        val apiVetDocuments: List<ApiVetDocument>,
        @SerializedName("date")
        val date: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("issuer")
        val issuer: ApiBusinessMember,
        @SerializedName("number")
        val number: String?,
        @SerializedName("receiver")
        private val receiver: ApiBusinessMember?,
        @SerializedName("status")
        private val status: InvoiceStatus,
        @SerializedName("type")
        val type: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiInvoice) return false

        // The date is compared as text, so the same moment written in two string forms makes the
        // invoices unequal.
        if (date != other.date) return false
        if (id != other.id) return false
        if (issuer != other.issuer) return false
        if (number != other.number) return false
        if (receiver != other.receiver) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (apiVetDocuments != other.apiVetDocuments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + issuer.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (receiver?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + apiVetDocuments.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiInvoice(date=$date, id=$id, issuer=$issuer, number=$number, receiver=$receiver, status=$status, type=$type, apiVetDocuments=$apiVetDocuments)"
    }
}
