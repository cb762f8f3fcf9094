/*
 * Holds an enterprise location decoded by Gson, where only enterpriseId is required. The address
 * text, name and list of enterprise numbers may all be missing. Equality and hashing cover all
 * four fields.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiLocation(
        @SerializedName("addressView")
        val addressView: String?,
        @SerializedName("enterpriseId")
        val enterpriseId: String,
        @SerializedName("enterpriseNumbers")
        val enterpriseNumbers: List<String>?,
        @SerializedName("name")
        val name: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiLocation) return false

        if (name != other.name) return false
        if (addressView != other.addressView) return false
        if (enterpriseId != other.enterpriseId) return false
        // List equality depends on order, so the same numbers in another order are unequal. A null
        // list equals only null, not an empty list.
        if (enterpriseNumbers != other.enterpriseNumbers) return false

        return true
    }

    override fun hashCode(): Int {
        // With a null name the hash starts at 0, so the first term added is just the hash of
        // addressView.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (addressView?.hashCode() ?: 0)
        result = 31 * result + enterpriseId.hashCode()
        result = 31 * result + (enterpriseNumbers?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiLocation(name=$name, addressView=$addressView, enterpriseId=$enterpriseId, enterpriseNumbers=$enterpriseNumbers)"
    }
}
