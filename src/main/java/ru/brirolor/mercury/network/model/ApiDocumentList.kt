/*
 * Holds a page of invoices decoded by Gson, with items listing the ApiInvoice entries and
 * totalCount kept privately. Nothing here ties totalCount to items.size.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiDocumentList(
        @SerializedName("items")
        val items: List<ApiInvoice>,
        @SerializedName("totalCount")
        private val totalCount : Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDocumentList) return false

        // The lists are compared element by element in order, using ApiInvoice.equals on each
        // pair.
        if (items != other.items) return false
        if (totalCount != other.totalCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + totalCount
        return result
    }

    override fun toString(): String {
        return "ApiDocumentList(items=$items, totalCount=$totalCount)"
    }
}
