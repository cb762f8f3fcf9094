/*
 * Categories used to group ApiChatMessageType constants.
 */
package ru.brirolor.chat.network.model

internal enum class ApiChatMessageTypeGroup {
    Other,
    Message,
    IssueClose,
    TechnicianConnection
}
