/*
 * Holds an error body with an optional code string, message and list of descriptors. Any of them
 * may be null, and an error with all three null equals any other such error and hashes to 0.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

class ApiOperationResultError(
        @SerializedName("code")
        val code: String?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("errors")
        val errors: List<ApiOperationResultErrorDescriptor>?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiOperationResultError) return false

        // The code is kept as raw text here, and ApiOperationResultErrorCode.fromId can map it to
        // an enum value.
        if (code != other.code) return false
        if (message != other.message) return false
        if (errors != other.errors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (errors?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiOperationResultError(code=$code, message=$message, errors=$errors)"
    }
}
