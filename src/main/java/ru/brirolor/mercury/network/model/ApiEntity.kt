/*
 * Holds an entity identified by id with an optional inn. Two entities are equal when both fields
 * match, and a null inn equals only another null.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiEntity(
        @SerializedName("id")
        val id: String,
        @SerializedName("inn")
        val inn: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiEntity) return false

        if (id != other.id) return false
        if (inn != other.inn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // An absent inn adds 0, so the hash becomes 31 times id.hashCode().
        result = 31 * result + (inn?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiEntity(id=$id, inn=$inn)"
    }
}
