package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists and missing keys keep their
 * defaults. The JSON key closedIssue fills closedIssues.
 */
internal data class ApiChatStarted(
        @SerializedName("issueId")
        var issueId: String? = null,

        @SerializedName("topicName")
        private var topicName: String? = null,

        @SerializedName("messages")
        var messages: List<ApiChatMessage> = emptyList(),

        @SerializedName("closedIssue")
        var closedIssues: List<String> = emptyList()
)
