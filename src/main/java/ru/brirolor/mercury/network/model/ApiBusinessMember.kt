/*
 * Holds a party on an invoice, such as the issuer or receiver in ApiInvoice, with entity and
 * enterprise identifiers plus inn and kpp. Equality and hashing cover all six fields, and two
 * nulls in the same field count as equal. This lets instances act as set members or map keys.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiBusinessMember(
        @SerializedName("enterpriseId")
        val enterpriseId: String?,
        @SerializedName("enterpriseLocation")
        val enterpriseLocation: String?,
        @SerializedName("entityId")
        val entityId: String,
        @SerializedName("entityName")
        val entityName: String?,
        @SerializedName("inn")
        val inn: String?,
        @SerializedName("kpp")
        val kpp: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiBusinessMember) return false

        if (entityId != other.entityId) return false
        if (enterpriseId != other.enterpriseId) return false
        if (inn != other.inn) return false
        if (kpp != other.kpp) return false
        if (entityName != other.entityName) return false
        if (enterpriseLocation != other.enterpriseLocation) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing starts from entityId because it is the one non-null field, and each absent
        // nullable field adds 0. For example, a member with only entityId set hashes to
        // entityId.hashCode() times 31 to the fifth power.
        var result = entityId.hashCode()
        result = 31 * result + (enterpriseId?.hashCode() ?: 0)
        result = 31 * result + (inn?.hashCode() ?: 0)
        result = 31 * result + (kpp?.hashCode() ?: 0)
        result = 31 * result + (entityName?.hashCode() ?: 0)
        result = 31 * result + (enterpriseLocation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiBusinessMember(entityId=$entityId, enterpriseId=$enterpriseId, inn=$inn, kpp=$kpp, entityName=$entityName, enterpriseLocation=$enterpriseLocation)"
    }
}
