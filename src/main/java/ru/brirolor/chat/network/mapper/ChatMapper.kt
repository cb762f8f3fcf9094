/*
 * Converts server chat messages into domain objects (users, message lists, chat start state,
 * technician and socket connection state) and builds the local outgoing messages the client
 * creates. Loading history goes through mapChatStarted. It collects users from technician
 * connection events, folds edits into their originals, then maps messages in two passes: the first
 * pass builds an id lookup map, and the second uses that map to fill in replies and local file
 * details. The only shared dependency is the injected date provider, which supplies dates for
 * locally created messages and nanoTime stamps for every message.
 */
package ru.brirolor.chat.network.mapper

import com.tinder.scarlet.WebSocket
import java.net.URI
import java.util.Date
import ru.brirolor.chat.entity.ChatConnection
import ru.brirolor.chat.entity.ChatIssueClose
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.entity.ChatMessageEdit
import ru.brirolor.chat.entity.ChatMessageFile
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.entity.ChatMessageReply
import ru.brirolor.chat.entity.ChatStarted
import ru.brirolor.chat.entity.ChatTechnicianConnection
import ru.brirolor.chat.entity.ChatUser
import ru.brirolor.chat.extensions.ByteUnit
import ru.brirolor.chat.interactor.ChatDateProvider
import ru.brirolor.chat.network.model.ApiChatMessage
import ru.brirolor.chat.network.model.ApiChatMessageContent
import ru.brirolor.chat.network.model.ApiChatMessageObject
import ru.brirolor.chat.network.model.ApiChatMessageType
import ru.brirolor.chat.network.model.ApiChatMessageTypeGroup
import ru.brirolor.chat.network.model.ApiChatStarted

/**
 * Holds no mutable state, so the same instance can map any number of messages; every timestamp it
 * adds comes from chatDateProvider at call time.
 */
internal class ChatMapper(
    private val chatDateProvider: ChatDateProvider
) {

    fun mapChatUser(
        source: ApiChatMessage
    ): ChatUser {
        // check throws IllegalStateException for any other type, so callers must filter first, as
        // mapChatUsers does; missing content yields empty id and name rather than null.
        check(source.messageType == ApiChatMessageType.TechnicianConnected) {
            "Wrong message type to create user: ${source.messageType}"
        }
        return ChatUser(
            id = source.content?.id.orEmpty(),
            name = source.content?.name.orEmpty()
        )
    }

    /**
     * Produces one ChatUser per connection event, so a technician who connected twice appears
     * twice; later associateBy calls keep only the last of such duplicates.
     */
    fun mapChatUsers(
        source: List<ApiChatMessage>
    ): List<ChatUser> {
        return source
            .asSequence()
            .filter {
                it.messageType == ApiChatMessageType.TechnicianConnected
            }
            .map {
                mapChatUser(
                    it
                )
            }
            .toList()
    }

    fun mapChatStarted(
        source: ApiChatStarted,
        userId: String,
        fileMessages: List<ChatMessage>
    ): ChatStarted {
        // users, messages and currentTechnician are all derived from the same raw source.messages,
        // and fileMessages is passed through so locally picked file details survive the server
        // round trip.
        return ChatStarted(
            issueId = source.issueId,
            users = mapChatUsers(
                source = source.messages
            ),
            messages = mapChatMessages(
                source = source.messages,
                userId = userId,
                fileMessages = fileMessages
            ),
            closedIssues = source.closedIssues,
            currentTechnician = findChatStartedLastConnectedTechnician(
                messages = source.messages
            )
        )
    }

    fun mapChatMessage(
        source: ApiChatMessage,
        userId: String,
        users: List<ChatUser>,
        messages: List<ChatMessage>
    ): ChatMessage {
        // Converts the lists to id-keyed maps; if ids repeat, associateBy keeps the last element
        // for each id.
        return mapChatMessage(
            message = source,
            userId = userId,
            userMap = users.associateBy { it.id },
            messagesMap = messages.associateBy { it.id }
        )
    }

    private fun mapChatMessage(
        message: ApiChatMessage,
        userId: String,
        userMap: Map<String, ChatUser>,
        messagesMap: Map<String, ChatMessage>
    ): ChatMessage {
        // Only types in the Message group are accepted; connection events and other groups throw
        // here.
        check(message.messageType?.group == ApiChatMessageTypeGroup.Message) {
            "Wrong message type to create message: ${message.messageType}"
        }

        // When this message edits another one found in messagesMap, that original's date is reused
        // below so the edit does not move the message in time.
        val editedMessage = message.content
            ?.editMessageId
            ?.let(messagesMap::get)

        // An edit takes the id of the message it edits, so it replaces the original wherever
        // messages are keyed by id. For example, edit "e2" with editMessageId "m1" becomes
        // ChatMessage "m1", dated like "m1" if present, otherwise with the edit's creationDate.
        return ChatMessage(
            id = message.content?.editMessageId ?: message.id,
            date = editedMessage?.date ?: message.creationDate,
            user = userMap[message.authorId]?.name.orEmpty(),
            text = message.content?.newContent ?: message.content?.content.orEmpty(),
            userId = message.authorId.orEmpty(),
            issueId = message.issueId.orEmpty(),
            isPersonal = mapChatIsPersonal(
                message = message,
                userId = userId
            ),
            isDelivered = true,
            messageFile = message.content?.let { content ->
                mapChatMessageFile(
                    content = content,
                    message = messagesMap[message.id]
                )
            },
            messageEdit = message.content?.let { content ->
                mapChatMessageEdit(
                    content = content,
                    messageId = message.id
                )
            },
            messageReply = message.content?.let { content ->
                mapChatMessageReply(
                    content = content,
                    messagesMap = messagesMap
                )
            },
            creationTime = chatDateProvider.nanoTime,
            deliverAttemptTime = 0L
        )
    }

    fun mapChatMessages(
        source: List<ApiChatMessage>,
        userId: String,
        fileMessages: List<ChatMessage>
    ): List<ChatMessage> {
        // Edits are merged before mapping, so separate edit messages never reach the result.
        val flattenApiMessages = flattenChatMessageEditions(
            source
        ).asSequence()

        // Built from the raw source, because flattening drops the TechnicianConnected events that
        // carry names.
        val userMap = mapChatUsers(source).associateBy { it.id }
        // First pass with an empty map, used only to feed messagesMap; replies and file details
        // resolved here are incomplete and discarded.
        val editedMessages = flattenApiMessages
            .map { message ->
                mapChatMessage(
                    message = message,
                    userId = userId,
                    userMap = userMap,
                    messagesMap = emptyMap()
                )
            }


        // fileMessages come after the server messages, so on a shared id associateBy keeps the
        // local file message.
        val messagesMap = (editedMessages + fileMessages).associateBy { it.id }

        // Second pass: replies now resolve author and text, and file messages pick up local
        // details from messagesMap.
        return flattenApiMessages
            .map { message ->
                mapChatMessage(
                    message = message,
                    userId = userId,
                    userMap = userMap,
                    messagesMap = messagesMap
                )
            }
            .toList()
    }

    fun mapChatNewMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        message: String,
    ): ChatMessage {
        // Locally composed text message: no user name, personal, undelivered until the server
        // confirms it.
        return ChatMessage(
            id = newMessageId,
            date = chatDateProvider.currentDate,
            user = "",
            text = message,
            userId = userId,
            issueId = issueId,
            isPersonal = true,
            isDelivered = false,
            messageFile = null,
            messageEdit = null,
            messageReply = null,
            creationTime = chatDateProvider.nanoTime,
            deliverAttemptTime = chatDateProvider.nanoTime
        )
    }

    fun mapChatFileMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        path: URI,
        name: String,
        mime: ChatMessageFileMime
    ): ChatMessage {
        // The size stays empty because only the server reports it; mapChatMessageFile later fills
        // it in while keeping this path, name and mime.
        return ChatMessage(
            id = newMessageId,
            date = chatDateProvider.currentDate,
            user = "",
            text = "",
            userId = userId,
            issueId = issueId,
            isPersonal = true,
            isDelivered = false,
            messageFile = ChatMessageFile(
                path = path,
                name = name,
                size = ByteUnit.empty(),
                mime = mime
            ),
            messageEdit = null,
            messageReply = null,
            creationTime = chatDateProvider.nanoTime,
            deliverAttemptTime = chatDateProvider.nanoTime
        )
    }

    fun mapChatEditedMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        editedMessageId: String,
        editedMessageDate: Date,
        messageText: String
    ): ChatMessage {
        // Uses the edited message's id and the caller's original date so it replaces the original
        // in place; the id of the edit itself is kept only inside ChatMessageEdit.
        return ChatMessage(
            id = editedMessageId,
            date = editedMessageDate,
            user = "",
            text = messageText,
            userId = userId,
            issueId = issueId,
            isPersonal = true,
            isDelivered = false,
            messageFile = null,
            messageEdit = ChatMessageEdit(
                newMessageId = newMessageId,
                editedMessageId = editedMessageId,
                messageText = messageText
            ),
            messageReply = null,
            creationTime = chatDateProvider.nanoTime,
            deliverAttemptTime = chatDateProvider.nanoTime
        )
    }

    fun mapChatRepliedMessage(
        userId: String,
        issueId: String,
        messageId: String,
        messageText: String,
        replyMessageId : String,
        replyMessageUser : String,
        replyMessageText : String,
    ): ChatMessage {
        // The quoted user and text are copied from the caller rather than looked up, so they show
        // the reply target as the caller saw it.
        return ChatMessage(
            id = messageId,
            date = chatDateProvider.currentDate,
            user = "",
            text = messageText,
            userId = userId,
            issueId = issueId,
            isPersonal = true,
            isDelivered = false,
            messageFile = null,
            messageEdit = null,
            messageReply = ChatMessageReply(
                messageId = replyMessageId,
                messageUser = replyMessageUser,
                messageText = replyMessageText
            ),
            creationTime = chatDateProvider.nanoTime,
            deliverAttemptTime = chatDateProvider.nanoTime
        )
    }

    fun mapChatRetryMessage(
        source: ChatMessage,
    ): ChatMessage {
        // Only deliverAttemptTime is refreshed. creationTime and the id stay, so the retry replaces
        // the same message.
        return source.copy(
            deliverAttemptTime = chatDateProvider.nanoTime
        )
    }

    fun mapChatIssueClose(
        source: ApiChatMessageObject
    ): ChatIssueClose {
        // The issue id is read from the wrapped message object.
        return ChatIssueClose(
            issueId = source.message.issueId
        )
    }

    fun mapChatConnection(
        source: WebSocket.Event
    ) = when (source) {
        is WebSocket.Event.OnMessageReceived -> ChatConnection.Opened
        is WebSocket.Event.OnConnectionOpened<*> -> ChatConnection.Opened
        is WebSocket.Event.OnConnectionClosing -> ChatConnection.Closing
        is WebSocket.Event.OnConnectionClosed -> ChatConnection.Closed
        is WebSocket.Event.OnConnectionFailed -> ChatConnection.Closed
    }

    fun mapChatTechnicianConnection(message: ApiChatMessage?): ChatTechnicianConnection {
        // A null message or any type other than TechnicianConnected gives isConnected false and an
        // empty name.
        return ChatTechnicianConnection(
            isConnected = message?.messageType == ApiChatMessageType.TechnicianConnected,
            isConnecting = false,
            technicianName = message?.content?.name.orEmpty()
        )
    }

    fun mapChatTechnicianConnecting(): ChatTechnicianConnection {
        return ChatTechnicianConnection(
            isConnected = false,
            isConnecting = true,
            technicianName = ""
        )
    }

    private fun mapChatIsPersonal(
        message: ApiChatMessage,
        userId: String
    ): Boolean {
        // Both conditions must hold: technician-type messages are never personal, even if authorId
        // matches userId.
        return message.authorId == userId &&
            (
                message.messageType == ApiChatMessageType.UserMessage ||
                    message.messageType == ApiChatMessageType.UserFile ||
                    message.messageType == ApiChatMessageType.UserEditedMessage ||
                    message.messageType == ApiChatMessageType.UserRepliedMessage
                )
    }

    private fun mapChatMessageFile(
        content: ApiChatMessageContent,
        message: ChatMessage?
    ): ChatMessageFile? {
        // Without a file link the message is treated as plain text.
        if (content.fileLink.isNullOrEmpty()) {
            return null
        }

        // Name, path and mime come from a matching local file message when one exists; path is
        // null when there is none.
        val name = message?.messageFile?.name
            ?: content.fileName.orEmpty()
        val path = message?.messageFile?.path
        // Size always comes from the server; for example, fileSize 2048 gives
        // ByteUnit.ofBytes(2048), and a missing size gives empty.
        val size = if (content.fileSize != null) {
            ByteUnit.ofBytes(content.fileSize)
        } else ByteUnit.empty()
        val mime = message?.messageFile?.mime
            ?: ChatMessageFileMime.fromPath(content.fileLink)

        return ChatMessageFile(
            path = path,
            name = name,
            size = size,
            mime = mime
        )
    }

    private fun mapChatMessageEdit(
        content: ApiChatMessageContent,
        messageId: String
    ): ChatMessageEdit? {
        // Returns null unless editMessageId is set. After flattening, a merged message's
        // editMessageId equals its own id, so both ids in the result are the same.
        val editId = content.editMessageId
            ?: return null

        return ChatMessageEdit(
            newMessageId = messageId,
            editedMessageId = editId,
            messageText = content.newContent.orEmpty()
        )
    }

    private fun mapChatMessageReply(
        content: ApiChatMessageContent,
        messagesMap: Map<String, ChatMessage>
    ): ChatMessageReply? {
        // Returns null unless repliedToId is set; an id absent from messagesMap gives an empty
        // user and text.
        val messageId = content.repliedToId
            ?: return null

        return ChatMessageReply(
            messageId = messageId,
            messageUser = messagesMap[messageId]?.user.orEmpty(),
            messageText = messagesMap[messageId]?.text.orEmpty()
        )
    }

    // Merges the latest edit of each message into the original message, dropping the edit messages themselves
    private fun flattenChatMessageEditions(
        messages: List<ApiChatMessage>,
    ): List<ApiChatMessage> {
        // Keeps only Message-group types and splits them by whether they are edit types; orEmpty
        // covers a split where one side has no members.
        val (textMessages, editMessages) = messages
            .asSequence()
            .filter {
                it.messageType?.group == ApiChatMessageTypeGroup.Message
            }
            .groupBy {
                it.messageType == ApiChatMessageType.UserEditedMessage ||
                    it.messageType == ApiChatMessageType.TechnicianEditedMessage
            }
            .let {
                it[false].orEmpty() to it[true].orEmpty()
            }

        // Sorting by date and then associateBy makes the latest edit win per target. For example,
        // edits of "m1" at t1 "a", t3 "c" and t2 "b" leave "c". Edits whose target is not among
        // the text messages are dropped.
        val sortedEditMessages = editMessages
            .asSequence()
            .sortedBy {
                it.creationDate
            }
            .associateBy {
                it.content?.editMessageId
            }

        // mutableMapOf keeps insertion order, so the output follows the order of the text
        // messages; for a repeated id the first position is kept with the last value.
        val messageMap = mutableMapOf<String, ApiChatMessage>()
        textMessages.forEach { textMessage ->
            val editMessage = sortedEditMessages[textMessage.id]
            messageMap[textMessage.id] = if (editMessage == null) {
                textMessage
            } else {
                // Both content and newContent receive the latest text; if the original has null
                // content, the edit is not applied.
                textMessage.copy(
                    content = textMessage.content?.copy(
                        content = editMessage.content?.newContent,
                        newContent = editMessage.content?.newContent,
                        editMessageId = editMessage.content?.editMessageId
                    )
                )
            }
        }

        // Only the map values are returned; the ids are already inside each message.
        return messageMap
            .asSequence()
            .map(Map.Entry<String, ApiChatMessage>::value)
            .toList()
    }

    private fun findChatStartedLastConnectedTechnician(
        messages: List<ApiChatMessage>
    ): ChatUser? {
        // Sorts by date and takes the newest TechnicianConnection-group event. If there is no such
        // event, or it is any type other than TechnicianConnected, the result is null.
        return messages
            .asSequence()
            .sortedBy {
                it.creationDate
            }.findLast {
                it.messageType?.group == ApiChatMessageTypeGroup.TechnicianConnection
            }?.let { message ->
                if (message.messageType == ApiChatMessageType.TechnicianConnected) {
                    mapChatUser(
                        source = message
                    )
                } else {
                    null
                }
            }
    }

}
