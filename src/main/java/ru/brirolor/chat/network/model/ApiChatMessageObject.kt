/*
 * Wraps a single ApiChatMessage under the JSON key message.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal data class ApiChatMessageObject(
        @SerializedName("message")
        var message: ApiChatMessage
)
