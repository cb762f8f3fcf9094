/*
 * Error payload from the chat service, filled by Gson. Both fields are nullable with private
 * setters, so their values come only from deserialization, and equality compares code and
 * description.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal class ApiChatError {

    @SerializedName("code")
    var code: ApiChatErrorCode? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    override fun equals(other: Any?) = this === other
        || (other is ApiChatError
        && code == other.code
        && description == other.description)

    /**
     * A null field hashes to 0 through Kotlin's nullable hashCode, so this does not throw.
     */
    override fun hashCode() = code.hashCode() * 31 + description.hashCode()

    override fun toString() = "ApiChatError(code=$code, description=$description)"
}
