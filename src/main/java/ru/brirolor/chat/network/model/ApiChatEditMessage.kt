/*
 * Gson body for an edit: the new text, the id of the replacement message and the id of the message
 * being edited.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal data class ApiChatEditMessage(
    @SerializedName("content") private val content: String,
    @SerializedName("newMessageId") private val newMessageId: String,
    @SerializedName("editedMessageId") private val editedMessageId: String
)
