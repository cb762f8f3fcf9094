/*
 * Holds one batch package decoded by Gson and compares instances by value over level, type,
 * quantity and marks. Two packages decoded from identical JSON are therefore equal and hash alike.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiBatchPackage(
        @SerializedName("level")
        val level: String,
        @SerializedName("marks")
        private val marks: List<Any>?,
        @SerializedName("quantity")
        val quantity: Int,
        @SerializedName("type")
        val type: ApiPackageType
) {
    /**
     * The id is the decimal text of hashCode, so equal packages share an id. Packages that differ
     * can still collide on the same id.
     */
    fun id() = hashCode().toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiBatchPackage) return false

        if (level != other.level) return false
        if (type != other.type) return false
        if (quantity != other.quantity) return false
        if (marks != other.marks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + quantity
        // Since marks is nullable, this resolves to Kotlin's Any?.hashCode, which returns 0 for
        // null, so a missing marks list adds 0.
        result = 31 * result + marks.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiBatchPackage(level=$level, type=$type, quantity=$quantity, marks=$marks)"
    }
}
