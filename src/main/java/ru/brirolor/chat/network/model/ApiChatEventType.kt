/*
 * Event tags carried in ApiChatEvent.type; Gson matches each constant by the hyphenated name above
 * it. Any tag that is not listed deserializes to null.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal enum class ApiChatEventType {
    @SerializedName("initialize-chat")
    InitializeChat,
    @SerializedName("service-error")
    ServiceError,
    @SerializedName("chat-started")
    ChatStarted,
    @SerializedName("send-message")
    SendMessage,
    @SerializedName("edit-message")
    EditMessage,
    @SerializedName("new-message")
    NewMessage,
    @SerializedName("reply-to-message")
    ReplyToMessage,
    @SerializedName("technician-typing")
    TechnicianTyping
}
