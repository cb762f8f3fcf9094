/*
 * Sits between network models, ChatMapper, the message and user tables and attachment files. Each
 * store method maps incoming data, persists the result and returns it. Several of them also update
 * in-memory session state, the last issue id and the connected technician, which later calls read.
 * Most database work is deferred inside Rx sources, but the file write in storeFile happens as
 * soon as it is called.
 */
package ru.brirolor.chat.repository

import com.tinder.scarlet.WebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import ru.brirolor.chat.ChatContextProvider
import ru.brirolor.chat.entity.ChatConnection
import ru.brirolor.chat.entity.ChatIssueClose
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.entity.ChatStarted
import ru.brirolor.chat.entity.ChatTechnicianConnection
import ru.brirolor.chat.entity.ChatTechnicianTyping
import ru.brirolor.chat.entity.ChatUser
import ru.brirolor.chat.network.mapper.ChatMapper
import ru.brirolor.chat.network.model.ApiChatMessage
import ru.brirolor.chat.network.model.ApiChatMessageObject
import ru.brirolor.chat.network.model.ApiChatMessageType
import ru.brirolor.chat.network.model.ApiChatStarted
import ru.brirolor.chat.network.model.ApiChatTechnicianTyping
import java.io.File
import java.net.URI
import java.util.Date

internal class ChatStorage(
    private val chatMapper: ChatMapper,
    private val chatDatabase: ChatDatabase,
    private val chatFileDatabase: ChatFileDatabase,
    private val chatContextProvider: ChatContextProvider
) {
    /**
     * Set by storeStarted and on TechnicianConnected events, cleared on TechnicianDisconnected and
     * by storeIssueClose; storeTyping reads its name.
     */
    var lastConnectedTechnician: ChatUser? = null
        private set

    /**
     * Updated from storeStarted and storeMessage results, cleared by storeIssueClose.
     */
    private var lastIssueId: String? = null

    val userId: String
        get() = chatContextProvider.userId

    // The all-zero GUID means no issue is open.
    val issueId: String
        get() = lastIssueId?.takeIf { it != "00000000-0000-0000-0000-000000000000" } ?: ""

    fun getMessage(messageId: String): Maybe<ChatMessage> =
        chatDatabase.messages.getMessage(messageId)


    fun getDeliveredMessages(issueId: String): Single<List<ChatMessage>> =
        chatDatabase.messages.getDeliveredMessages(issueId)

    fun getUndeliveredMessages(userId: String): Single<List<ChatMessage>> =
        chatDatabase.messages.getUndeliveredMessages(userId)

    /**
     * fromCallable defers the delete until subscription, so nothing is removed unless the
     * Completable is subscribed.
     */
    fun deleteMessage(messageId: String): Completable = Completable.fromCallable {
        chatDatabase.messages.deleteMessage(messageId)
    }

    /**
     * The file is written right away, before subscription. If no message has this id, the Maybe is
     * empty and flatMapSingle makes the Single fail with NoSuchElementException, even though the
     * file already exists.
     */
    fun storeFile(messageId: String, fileName: String, fileBytes: ByteArray): Single<File> =
        chatFileDatabase.writeFile(messageId, fileName, fileBytes).let { file ->
            chatDatabase.messages.getMessage(messageId)
                .map { message ->
                    val updFile = message.messageFile?.copy(file.toURI())
                    message.copy(messageFile = updFile)
                }
                .map(chatDatabase.messages::writeMessage)
                .flatMapSingle { Single.just(file) }
        }

    /**
     * State and tables are updated in doOnSuccess, before the value reaches subscribers, with
     * users written before messages.
     */
    fun storeStarted(source: ApiChatStarted): Flowable<ChatStarted> =
        chatDatabase.messages.getMessagesWithFiles()
            .map { chatMapper.mapChatStarted(source, chatContextProvider.userId, it) }
            .doOnSuccess {
                lastIssueId = it.issueId
                lastConnectedTechnician = it.currentTechnician

                chatDatabase.users.writeUsers(it.users)
                chatDatabase.messages.writeMessages(it.messages)
            }
            .toFlowable()

    /**
     * Writes nothing; the name is empty when no technician is currently known.
     */
    fun storeTyping(source: ApiChatTechnicianTyping): ChatTechnicianTyping = ChatTechnicianTyping(
        name = lastConnectedTechnician?.name.orEmpty(),
        isTyping = source.isTyping
    )

    /**
     * Clearing both fields makes storeTyping report an empty name until a new technician connects
     * or a chat starts.
     */
    fun storeIssueClose(source: ApiChatMessageObject): ChatIssueClose {
        lastIssueId = null
        lastConnectedTechnician = null
        return chatMapper.mapChatIssueClose(source)
    }

    fun storeConnection(source: WebSocket.Event): ChatConnection =
        chatMapper.mapChatConnection(source)

    /**
     * The two type checks are independent; any other message type only passes through the mapper.
     */
    fun storeConnection(source: ApiChatMessageObject): ChatTechnicianConnection {
        if (source.message.messageType == ApiChatMessageType.TechnicianConnected) {
            chatMapper.mapChatUser(source.message).let {
                chatDatabase.users.writeUser(it)
                lastConnectedTechnician = it
            }
        }

        if (source.message.messageType == ApiChatMessageType.TechnicianDisconnected) {
            lastConnectedTechnician = null
        }

        return chatMapper.mapChatTechnicianConnection(source.message)
    }

    fun storeConnecting(): ChatTechnicianConnection = chatMapper.mapChatTechnicianConnecting()

    /**
     * Reads all stored messages, then all users, and hands both lists to the mapper before the new
     * message is saved and lastIssueId updated.
     */
    fun storeMessage(source: ApiChatMessageObject): Flowable<ChatMessage> =
        chatDatabase.messages.getMessages()
            .flatMap { messages ->
                chatDatabase.users.getUsers().map { users -> messages to users }
            }
            .map { (messages, users) ->
                chatMapper.mapChatMessage(source.message, chatContextProvider.userId, users, messages)
            }
            .doOnSuccess {
                lastIssueId = it.issueId
                chatDatabase.messages.writeMessage(it)
            }
            .toFlowable()

    fun storeMessages(source: List<ApiChatMessage>): Single<List<ChatMessage>> =
        Single.fromCallable {
            // Users are written first. The mapped user list is not passed on, because let discards
            // it and maps messages with an empty list of existing messages.
            chatContextProvider.userId.let { userId ->
                chatMapper.mapChatUsers(source)
                    .also(chatDatabase.users::writeUsers)
                    .let { chatMapper.mapChatMessages(source, userId, emptyList()) }
                    .also(chatDatabase.messages::writeMessages)
            }
        }

    fun storeNewMessage(
        userId: String,
        issueId: String,
        messageId: String,
        messageText: String
    ): Single<ChatMessage> = Single.fromCallable {
        // The row is written only when the Single is subscribed.
        chatMapper.mapChatNewMessage(userId, issueId, messageId, messageText)
            .also { message -> chatDatabase.messages.writeMessage(message) }
    }

    fun storeFileMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        path: URI,
        name: String,
        mime: ChatMessageFileMime
    ): Single<ChatMessage> = Single.fromCallable {
        // The attachment is copied inside the callable, so a failed copy errors the Single before
        // any message row is written.
        chatFileDatabase
            .writeFile(newMessageId, name, path)
            .let { file ->
                chatMapper.mapChatFileMessage(
                    userId,
                    issueId,
                    newMessageId,
                    file.toURI(),
                    name,
                    mime
                ).also { message ->
                    chatDatabase.messages.writeMessage(message)
                }
            }
    }

    fun storeEditMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        editedMessageId: String,
        editedMessageDate: Date,
        messageText: String
    ): Single<ChatMessage> = Single.fromCallable {
        // The edit is stored as a new row under newMessageId; the edited message's id and date go
        // to the mapper only.
        chatMapper.mapChatEditedMessage(
            userId, issueId, newMessageId, editedMessageId, editedMessageDate, messageText
        ).also { message ->
            chatDatabase.messages.writeMessage(message)
        }
    }

    fun storeReplyMessage(
        userId: String,
        issueId: String,
        messageId: String,
        messageText: String,
        replyMessageId: String
    ): Maybe<ChatMessage> = chatDatabase.messages.getMessage(replyMessageId)
        .map { message ->
            chatMapper.mapChatRepliedMessage(
                userId, issueId, messageId, messageText, replyMessageId, message.user, message.text
            ).also { msg ->
                chatDatabase.messages.writeMessage(msg)
            }
        }

    /**
     * Completes empty when the message is unknown; otherwise the remapped message is written and
     * then emitted.
     */
    fun storeRetryMessage(messageId: String): Maybe<ChatMessage> = chatDatabase.messages.getMessage(messageId)
        .map(chatMapper::mapChatRetryMessage)
        .map { message ->
            chatDatabase.messages.writeMessage(message)
            message
        }
}
