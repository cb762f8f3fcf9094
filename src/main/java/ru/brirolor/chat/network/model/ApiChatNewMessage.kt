/*
 * Request body pairing message text with a new message id.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal data class ApiChatNewMessage(
        @SerializedName("content")
        private val content: String,
        @SerializedName("newMessageId")
        private val newMessageId: String
)
