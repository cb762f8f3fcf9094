package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

/**
 * Typing event object.
 */
internal data class ApiChatTechnicianTyping(
    @SerializedName("isTyping")
    var isTyping: Boolean = false
)
