/*
 * Connects the chat's socket API, its HTTP API and local storage for the chat screens. Outgoing
 * text, edit, reply and start actions are sent as typed socket events, and the Boolean that
 * `chatApi.send` returns is passed back to the caller. The push methods save messages through
 * storage. The text, edit and reply pushes also emit the saved message into a local processor that
 * `observeMessages` merges with the server's messages. Incoming socket events are filtered by
 * event type, and new messages also by message-type group, then passed through storage before they
 * reach subscribers. HTTP covers history that is not in storage, file downloads and uploads.
 */
package ru.brirolor.chat.repository

import com.tinder.scarlet.WebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import java.io.File
import java.net.URI
import java.util.Date
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.brirolor.chat.entity.ChatConnection
import ru.brirolor.chat.entity.ChatIssueClose
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.entity.ChatStarted
import ru.brirolor.chat.entity.ChatTechnicianConnection
import ru.brirolor.chat.entity.ChatTechnicianTyping
import ru.brirolor.chat.entity.ChatUser
import ru.brirolor.chat.entity.SessionDetails
import ru.brirolor.chat.extensions.getFileExtension
import ru.brirolor.chat.extensions.subscribeOnIo
import ru.brirolor.chat.network.ChatApi
import ru.brirolor.chat.network.ChatHttpApi
import ru.brirolor.chat.network.model.ApiChatEditMessage
import ru.brirolor.chat.network.model.ApiChatError
import ru.brirolor.chat.network.model.ApiChatEvent
import ru.brirolor.chat.network.model.ApiChatEventType
import ru.brirolor.chat.network.model.ApiChatInit
import ru.brirolor.chat.network.model.ApiChatMessageObject
import ru.brirolor.chat.network.model.ApiChatMessageType
import ru.brirolor.chat.network.model.ApiChatMessageTypeGroup
import ru.brirolor.chat.network.model.ApiChatNewMessage
import ru.brirolor.chat.network.model.ApiChatReplyMessage

internal class ChatRepository(
    private val chatApi: ChatApi,
    private val chatHttpApi: ChatHttpApi,
    private val chatStorage: ChatStorage
) {

    /**
     * Delivers locally created or retry-failed messages to `observeMessages` subscribers. A
     * `PublishProcessor` emits only to subscribers present at that moment, so a message pushed
     * before anyone observes is not delivered later.
     */
    private val messageSubject = PublishProcessor.create<ChatMessage>()
    /**
     * Holds the connecting state from `pushConnectingMessage` and is merged into
     * `observeTechnicianConnections`. Like `messageSubject`, it replays nothing to late
     * subscribers.
     */
    private val technicianConnectionSubject = PublishProcessor.create<ChatTechnicianConnection>()

    /**
     * Subscribed at once, before the socket can open, and replaying the latest event: an observer
     * that subscribes later still learns that the connection is open and starts the chat. The
     * socket streams are subscribed on the caller's thread, so they are all in place, in order,
     * when the chat starts; Scarlet delivers their events on its own threads.
     */
    private val webSocketEvents = chatApi.observeWebSocketEvents().replay(1).autoConnect(0)

    /**
     * Read from storage on every access, so it always reflects whatever storage currently holds.
     */
    val userId: String get() = chatStorage.userId
    val issueId: String get() = chatStorage.issueId

    fun getMessage(messageId: String): Maybe<ChatMessage> {
        return chatStorage.getMessage(messageId).subscribeOnIo()
    }

    /**
     * Storage is the first source. The server is asked only when storage has no delivered messages
     * for the issue, and the fetched list is returned as `storeMessages` emits it.
     */
    fun getMessages(issueId: String): Single<List<ChatMessage>> {
        return chatStorage.getDeliveredMessages(issueId)
            .flatMap {
                // For example, if storage has no delivered messages, the server is called and the
                // result stored. If storage already has even one, that list is returned and the
                // server is not called.
                if (it.isEmpty()) {
                    chatHttpApi.getMessages(issueId)
                        .flatMap { messages -> chatStorage.storeMessages(messages) }
                } else {
                    Single.just(it)
                }
            }
            .subscribeOnIo()
    }

    /**
     * Downloads the file on every call and writes its bytes through `storeFile` under the message
     * id and file name. The `Single` yields whatever file `storeFile` produces.
     */
    fun getMessageFile(messageId: String, fileName: String): Single<File> {
        return chatHttpApi.getFile(messageId)
            .flatMap { chatStorage.storeFile(messageId, fileName, it.bytes()) }
            .subscribeOnIo()
    }

    fun getUndeliveredMessages(userId: String): Single<List<ChatMessage>> {
        return chatStorage.getUndeliveredMessages(userId).subscribeOnIo()
    }

    /**
     * Synchronous: it reads storage directly on the caller's thread, with no Rx scheduling.
     */
    fun getLastConnectedTechnician(): ChatUser? {
        return chatStorage.lastConnectedTechnician
    }

    fun deleteMessage(messageId: String): Completable {
        return chatStorage.deleteMessage(messageId).subscribeOnIo()
    }

    /**
     * Only sends over the socket and stores nothing. Storing and local emission are done
     * separately by `pushMessage`.
     */
    fun sendMessage(messageId: String, message: String): Boolean {
        val event = ApiChatEvent(
            type = ApiChatEventType.SendMessage,
            data = ApiChatNewMessage(
                content = message,
                newMessageId = messageId
            )
        )
        return chatApi.send(event)
    }

    fun sendStarted(
        appId: String,
        platform: String,
        sessionDetails: SessionDetails,
        topicName: String,
        additionalParameters: Map<String, String>
    ): Boolean {
        // The app id is added to the caller's parameters under `base/appid`. Because the
        // right-hand map wins in `+`, this entry replaces any caller entry with the same key.
        val chatInit = ApiChatEvent(
            type = ApiChatEventType.InitializeChat,
            data = ApiChatInit.newInstance(
                sessionDetails = sessionDetails,
                platform = platform,
                topicName = topicName,
                additionalParameters = additionalParameters + mapOf("base/appid" to appId)
            )
        )
        return chatApi.send(chatInit)
    }

    fun sendFileMessage(
        issueId: String,
        newMessageId: String,
        path: URI,
        name: String,
        mime: ChatMessageFileMime
    ): Completable {
        // `java.io.File(URI)` throws `IllegalArgumentException` unless the URI is an absolute
        // `file:` URI with a path.
        val file = File(path)
        // `MediaType.parse` gives null for a string it cannot parse, in which case the body is
        // sent without a content type.
        val requestFile = RequestBody.create(MediaType.parse(mime.type), file)
        // The part is named `file`, and its file name is cleaned by
        // `createSendFileMessageFileName` before upload.
        val body = MultipartBody.Part.createFormData("file", createSendFileMessageFileName(newMessageId, name), requestFile)
        return chatHttpApi.sendFile(issueId, newMessageId, body).subscribeOnIo()
    }

    /**
     * The first argument becomes the new message's id, and `editedMessageId` names the message
     * being replaced.
     */
    fun sendEditedMessage(messageId: String, messageText: String, editedMessageId: String): Boolean {
        val event = ApiChatEvent(
            type = ApiChatEventType.EditMessage,
            data = ApiChatEditMessage(
                newMessageId = messageId,
                content = messageText,
                editedMessageId = editedMessageId
            )
        )
        return chatApi.send(event)
    }

    /**
     * The first argument becomes the new message's id, and `replyMessageId` is sent as the message
     * being replied to.
     */
    fun sendRepliedMessage(messageId: String, messageText: String, replyMessageId: String): Boolean {
        val event = ApiChatEvent(
            type = ApiChatEventType.ReplyToMessage,
            data = ApiChatReplyMessage(
                newMessageId = messageId,
                content = messageText,
                replyingToMessageId = replyMessageId
            )
        )
        return chatApi.send(event)
    }

    /**
     * Emits the message straight to current `observeMessages` subscribers without changing
     * storage.
     */
    fun sendMessageRetryFailed(message: ChatMessage) {
        messageSubject.onNext(message)
    }

    /**
     * Completes once storage has recorded the retry. The stored message is discarded and not
     * emitted here.
     */
    fun retrySendMessage(messageId: String): Completable {
        return chatStorage.storeRetryMessage(messageId)
            .ignoreElement()
            .subscribeOnIo()
    }

    /**
     * The message is emitted only after storage succeeds. If storing fails, the `Completable`
     * errors and observers see nothing.
     */
    fun pushMessage(userId: String, issueId: String, messageId: String, messageText: String): Completable {
        return chatStorage.storeNewMessage(
            userId = userId,
            issueId = issueId,
            messageId = messageId,
            messageText = messageText
        )
            .doOnSuccess { messageSubject.onNext(it) }
            .ignoreElement()
            .subscribeOnIo()
    }

    /**
     * Unlike the text, edit and reply pushes, the stored file message is not emitted into
     * `messageSubject`.
     */
    fun pushFileMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        path: URI,
        name: String,
        mime: ChatMessageFileMime
    ): Completable {
        return chatStorage.storeFileMessage(
            userId = userId,
            issueId = issueId,
            newMessageId = newMessageId,
            path = path,
            name = name,
            mime = mime
        )
            .ignoreElement()
            .subscribeOnIo()
    }

    /**
     * Stores the edit, which carries both the new id and the edited message's id and date, then
     * emits the stored result to `observeMessages` subscribers.
     */
    fun pushEditedMessage(
        userId: String,
        issueId: String,
        newMessageId: String,
        editedMessageId: String,
        editedMessageDate: Date,
        messageText: String
    ): Completable {
        return chatStorage.storeEditMessage(
            userId = userId,
            issueId = issueId,
            newMessageId = newMessageId,
            editedMessageId = editedMessageId,
            editedMessageDate = editedMessageDate,
            messageText = messageText
        )
            .doOnSuccess { messageSubject.onNext(it) }
            .ignoreElement()
            .subscribeOnIo()
    }

    /**
     * Stores the reply, then emits it to message observers on success.
     */
    fun pushRepliedMessage(
        userId: String,
        issueId: String,
        messageId: String,
        messageText: String,
        replyMessageId: String
    ): Completable {
        return chatStorage.storeReplyMessage(
            userId = userId,
            issueId = issueId,
            messageId = messageId,
            messageText = messageText,
            replyMessageId = replyMessageId
        )
            .doOnSuccess { messageSubject.onNext(it) }
            .ignoreElement()
            .subscribeOnIo()
    }

    /**
     * Runs synchronously on the caller's thread: it saves the connecting state, then emits it to
     * current technician-connection subscribers.
     */
    fun pushConnectingMessage() {
        val message = chatStorage.storeConnecting()
        technicianConnectionSubject.onNext(message)
    }

    /**
     * Yields only `ServiceError` event payloads, unchanged by storage.
     */
    fun observeErrors(): Flowable<ApiChatError> {
        return observeEvents(ApiChatEventType.ServiceError, ChatApi::observeErrors)
    }

    /**
     * Each typing event passes through `storeTyping` one at a time, in arrival order.
     */
    fun observeTyping(): Flowable<ChatTechnicianTyping> {
        return observeEvents(ApiChatEventType.TechnicianTyping, ChatApi::observeTyping)
            .map(chatStorage::storeTyping)
    }

    /**
     * `flatMap` subscribes to each `storeStarted` result as it arrives, so outputs from
     * consecutive events may interleave.
     */
    fun observeStarted(): Flowable<ChatStarted> {
        return observeEvents(ApiChatEventType.ChatStarted, ChatApi::observeStarted)
            .flatMap(chatStorage::storeStarted)
    }

    /**
     * Server messages are stored before being emitted, while local ones from `messageSubject`
     * arrive already stored. An error from either source ends the merged stream.
     */
    fun observeMessages(): Flowable<ChatMessage> {
        return observeNewMessages(ApiChatMessageTypeGroup.Message, ChatApi::observeMessages)
            .flatMap(chatStorage::storeMessage)
            .mergeWith(messageSubject)
    }

    fun observeIssueClose(): Flowable<ChatIssueClose> {
        // Keeps only new messages whose type falls in the `IssueClose` group, then records each
        // one through `storeIssueClose`.
        return observeNewMessages(ApiChatMessageTypeGroup.IssueClose, ChatApi::observeIssueClose)
            .map(chatStorage::storeIssueClose)
    }

    /**
     * Server connection messages are stored and merged with local connecting states, so
     * subscribers see both in one stream.
     */
    fun observeTechnicianConnections(): Flowable<ChatTechnicianConnection> {
        return observeNewMessages(
            ApiChatMessageTypeGroup.TechnicianConnection,
            ChatApi::observeTechnicianConnections
        )
            .map(chatStorage::storeConnection)
            .mergeWith(technicianConnectionSubject)
    }

    /**
     * Every socket event, opened or otherwise, is mapped to a `ChatConnection` through storage.
     * This makes it the stream that reports each state change.
     */
    fun observeConnectionState(): Flowable<ChatConnection> {
        return observeWebSocketEvents()
            .map(chatStorage::storeConnection)
    }

    /**
     * Drops every socket event except connection-opened, emitting `ChatConnection.Opened` for each
     * opening. Thanks to the shared replay, this includes one that happened before subscribing.
     */
    fun observeConnectionOpened(): Flowable<ChatConnection> {
        return observeWebSocketEvents()
            .filter { it is WebSocket.Event.OnConnectionOpened<*> }
            .map { ChatConnection.Opened }
    }

    /**
     * Runs `function` with `chatApi` as its receiver, keeps only events whose type equals `type`,
     * and unwraps their payload.
     */
    private fun <T> observeEvents(
        type: ApiChatEventType,
        function: ChatApi.() -> Flowable<ApiChatEvent<T>>
    ): Flowable<T> {
        return chatApi.run(function)
            .filter { type == it.type }
            .map { it.data }
    }

    private fun observeNewMessages(
        group: ApiChatMessageTypeGroup,
        function: ChatApi.() -> Flowable<ApiChatEvent<ApiChatMessageObject>>
    ): Flowable<ApiChatMessageObject> {
        // Computed once per call rather than for each event.
        val groupTypes = ApiChatMessageType.getGroupTypes(group)
        // An event passes only if it is a `NewMessage` and its message type belongs to the group.
        // Other event types on the same stream are dropped.
        return chatApi.run(function)
            .filter { event ->
                event.type == ApiChatEventType.NewMessage && event.data.message.messageType in groupTypes
            }
            .map { it.data }
    }

    private fun observeWebSocketEvents(): Flowable<WebSocket.Event> {
        return webSocketEvents
    }

    // Names with characters outside the allowed set are replaced by the message id, keeping the extension
    private fun createSendFileMessageFileName(messageId: String, fileName: String): String {
        return if (fileName.matches(AVAILABLE_FILE_PATTERN)) {
            fileName
        } else {
            val extension = fileName.getFileExtension()
            // For example, `report 1.pdf` matches the pattern and is kept as it is, while
            // `report(1).pdf` fails because of its parentheses. A failing name with an empty
            // extension becomes just the message id.
            if (extension.isNotEmpty()) "$messageId.$extension" else messageId
        }
    }

    companion object {
        /**
         * Allows letters a to z in either case, digits, space, underscore, dot and hyphen.
         * `matches` needs the whole name to consist of these, and `+` requires at least one
         * character, so an empty name is replaced.
         */
        private val AVAILABLE_FILE_PATTERN = "[0-9a-z _.-]+".toRegex(RegexOption.IGNORE_CASE)
    }
}
