/*
 * Holds the result of an operation: its id, the requestId it answers, an optional error and an
 * optional status. Either of the last two may be null, and the class does not require exactly one
 * of them to be present.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiOperationResult(
        @SerializedName("id")
        val id: String,
        @SerializedName("requestId")
        val requestId: String,
        @SerializedName("error")
        val error: ApiOperationResultError?,
        @SerializedName("status")
        val status: ApiOperationResultStatus?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiOperationResult) return false

        if (id != other.id) return false
        if (requestId != other.requestId) return false
        // Errors are compared field by field through ApiOperationResultError.equals, so separately
        // decoded errors with the same content do not make results unequal.
        if (error != other.error) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiOperationResult(id=$id, requestId=$requestId, error=$error, status=$status)"
    }
}
