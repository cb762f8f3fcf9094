/*
 * Maps each wire messageType string to a constant tagged with an ApiChatMessageTypeGroup, so
 * callers can handle whole categories of events together.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal enum class ApiChatMessageType(val group: ApiChatMessageTypeGroup) {

    /**
     * Only the literal unknownMessageType maps here; Gson turns an unmatched string into null,
     * which is why ApiChatMessage.messageType is nullable.
     */
    @SerializedName("unknownMessageType")
    Unknown(ApiChatMessageTypeGroup.Other),

    @SerializedName("userMessage")
    UserMessage(ApiChatMessageTypeGroup.Message),

    @SerializedName("technicianMessage")
    TechnicianMessage(ApiChatMessageTypeGroup.Message),

    @SerializedName("technicianConnected")
    TechnicianConnected(ApiChatMessageTypeGroup.TechnicianConnection),

    @SerializedName("technicianDisconnected")
    TechnicianDisconnected(ApiChatMessageTypeGroup.TechnicianConnection),

    @SerializedName("userConnected")
    UserConnected(ApiChatMessageTypeGroup.Other),

    @SerializedName("userDisconnected")
    UserDisconnected(ApiChatMessageTypeGroup.Other),

    @SerializedName("issueClosed")
    IssueClosed(ApiChatMessageTypeGroup.IssueClose),

    @SerializedName("systemMessage")
    SystemMessage(ApiChatMessageTypeGroup.Other),

    @SerializedName("forwardedToTopic")
    ForwardedToTopic(ApiChatMessageTypeGroup.Other),

    @SerializedName("forwardedToTechnician")
    ForwardedToTechnician(ApiChatMessageTypeGroup.Other),

    @SerializedName("userFile")
    UserFile(ApiChatMessageTypeGroup.Message),

    @SerializedName("technicianFile")
    TechnicianFile(ApiChatMessageTypeGroup.Message),

    @SerializedName("userSetName")
    UserSetName(ApiChatMessageTypeGroup.Other),

    /**
     * Edits are in the Message group, so filtering by Message also returns edit events, not only
     * new messages.
     */
    @SerializedName("userEditedMessage")
    UserEditedMessage(ApiChatMessageTypeGroup.Message),

    @SerializedName("technicianEditedMessage")
    TechnicianEditedMessage(ApiChatMessageTypeGroup.Message),

    @SerializedName("userReadAllMessages")
    UserReadAllMessages(ApiChatMessageTypeGroup.Other),

    @SerializedName("technicianRepliedMessage")
    TechnicianRepliedMessage(ApiChatMessageTypeGroup.Message),

    @SerializedName("userRepliedMessage")
    UserRepliedMessage(ApiChatMessageTypeGroup.Message);

    companion object {

        /**
         * Scans all 19 constants on each call and collects those whose group matches; for example,
         * TechnicianConnection yields TechnicianConnected and TechnicianDisconnected. Every
         * current group has at least one member, so the set is never empty today.
         */
        fun getGroupTypes(group: ApiChatMessageTypeGroup): Set<ApiChatMessageType> {
            // toSet on a sequence keeps the enum's declaration order in the returned set.
            return values().asSequence()
                .filter { it.group == group }
                .toSet()
        }
    }

}
