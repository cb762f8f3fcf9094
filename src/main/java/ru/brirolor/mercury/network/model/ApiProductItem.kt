/*
 * Gson model of one product item, with an identifier built from its contents.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiProductItem (
    @SerializedName("name") val name: String,
    @SerializedName("subProductName") val subProductName: String?,
    @SerializedName("vendorCode") val vendorCode: String?,
    @SerializedName("gtin") val gtin: String?
) {
    /**
     * Decimal text of the data-class hash over all four fields, so equal items always get the same
     * id. The id can start with a minus sign.
     */
    fun id(): String = hashCode().toString()
}
