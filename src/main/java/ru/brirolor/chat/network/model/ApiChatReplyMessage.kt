/*
 * Request body like ApiChatNewMessage, with the id of the message being replied to.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal data class ApiChatReplyMessage(
    @SerializedName("content")
    private val content: String,

    @SerializedName("newMessageId")
    private val newMessageId: String,

    @SerializedName("replyingToMessageId")
    private val replyingToMessageId: String
)
