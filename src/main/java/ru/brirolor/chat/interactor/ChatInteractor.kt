package ru.brirolor.chat.interactor

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.net.URI
import java.util.UUID
import ru.brirolor.chat.ChatContextProvider
import ru.brirolor.chat.entity.ChatConnection
import ru.brirolor.chat.entity.ChatIssueClose
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.entity.ChatStarted
import ru.brirolor.chat.entity.ChatTechnicianConnection
import ru.brirolor.chat.entity.ChatTechnicianTyping
import ru.brirolor.chat.network.model.ApiChatError
import ru.brirolor.chat.repository.ChatRepository

internal class ChatInteractor(
    private val chatRepository: ChatRepository,
    private val chatDateProvider: ChatDateProvider,
    private val chatContextProvider: ChatContextProvider
) {

    fun start() {
        chatRepository.sendStarted(
            chatContextProvider.appId,
            chatContextProvider.platform,
            chatContextProvider.sessionDetails,
            chatContextProvider.topic,
            chatContextProvider.additionalParameters
        )
    }

    /**
     * The id and user/issue ids are read when this method is called, not on subscribe. sendMessage
     * runs only after pushMessage completes, and its result is not part of the returned
     * Completable.
     */
    fun sendMessage(messageText: String): Completable {
        val userId = chatRepository.userId
        val issueId = chatRepository.issueId
        val messageId = UUID.randomUUID().toString()

        return chatRepository.pushMessage(userId, issueId, messageId, messageText)
            .doOnComplete { chatRepository.sendMessage(messageId, messageText) }
    }

    fun sendFileMessage(path: URI, name: String, mime: ChatMessageFileMime): Completable {
        val userId = chatRepository.userId
        val issueId = chatRepository.issueId
        val messageId = UUID.randomUUID().toString()

        // Any failure, in either push or send, deletes the message by this id and then re-emits
        // the original error. The delete also runs when the push itself failed.
        return chatRepository.pushFileMessage(userId, issueId, messageId, path, name, mime)
            .andThen(chatRepository.sendFileMessage(issueId, messageId, path, name, mime))
            .onErrorResumeNext { deleteMessage(messageId).andThen(Completable.error(it)) }
    }

    fun sendEditedMessage(messageText: String, editedMessageId: String): Completable {
        val userId = chatRepository.userId
        val issueId = chatRepository.issueId
        val messageId = UUID.randomUUID().toString()

        // If the edited message is unknown, the current date is used instead. That fallback date
        // is taken when this method is called, not at subscription.
        return chatRepository.getMessage(editedMessageId)
            .map { editedMessage -> editedMessage.date }
            .defaultIfEmpty(chatDateProvider.currentDate)
            .flatMapCompletable { editedMessageDate ->
                chatRepository.pushEditedMessage(userId, issueId, messageId, editedMessageId, editedMessageDate, messageText)
            }
            .doOnComplete { chatRepository.sendEditedMessage(messageId, messageText, editedMessageId) }
    }

    fun sendRepliedMessage(messageText: String, replyMessageId: String): Completable {
        val userId = chatRepository.userId
        val issueId = chatRepository.issueId
        val messageId = UUID.randomUUID().toString()

        return chatRepository.pushRepliedMessage(userId, issueId, messageId, messageText, replyMessageId)
            .doOnComplete { chatRepository.sendRepliedMessage(messageId, messageText, replyMessageId) }
    }

    fun retrySendMessage(messageId: String): Completable = chatRepository.retrySendMessage(messageId)

    fun getIssueId(): String = chatRepository.issueId

    fun getMessage(messageId: String): Maybe<ChatMessage> = chatRepository.getMessage(messageId)

    fun getMessageFile(messageId: String, fileName: String): Single<File> = chatRepository.getMessageFile(messageId, fileName)

    fun deleteMessage(messageId: String): Completable = chatRepository.deleteMessage(messageId)

    fun observeErrors(): Flowable<ApiChatError> = chatRepository.observeErrors()

    fun observeTyping(): Flowable<ChatTechnicianTyping> = chatRepository.observeTyping()

    fun observeStarted(): Flowable<List<ChatMessage>> = chatRepository.observeStarted()
        .flatMap(::appendChatHistoryMessages)
        .flatMap(::appendChatUndeliveredMessages)

    fun observeMessages(): Flowable<ChatMessage> = chatRepository.observeMessages()
        .doAfterNext(::appendTechnicianConnectingMessage)

    fun observeIssueClose(): Flowable<ChatIssueClose> = chatRepository.observeIssueClose()

    fun observeTechnicianConnections(): Flowable<ChatTechnicianConnection> = chatRepository.observeTechnicianConnections()

    fun observeConnectionState(): Flowable<ChatConnection> = chatRepository.observeConnectionState()

    fun observeConnectionOpened(): Flowable<ChatConnection> = chatRepository.observeConnectionOpened()

    /**
     * concatMapSingle keeps closedIssues order, so older history comes before started.messages.
     * With no closed issues, only started.messages is emitted. One failed getMessages fails the
     * whole list.
     */
    private fun appendChatHistoryMessages(started: ChatStarted): Flowable<List<ChatMessage>> =
        Observable.fromIterable(started.closedIssues)
            .concatMapSingle(chatRepository::getMessages)
            .toList()
            .map { it.flatten() + started.messages }
            .toFlowable()

    /**
     * Undelivered messages always go after history and started messages.
     */
    private fun appendChatUndeliveredMessages(messages: List<ChatMessage>): Flowable<List<ChatMessage>> {
        val userId = chatRepository.userId
        return chatRepository.getUndeliveredMessages(userId)
            .map { undeliveredMessages -> messages + undeliveredMessages }
            .toFlowable()
    }

    /**
     * Runs after downstream has received the message. It pushes the connecting message only for
     * delivered messages while no technician has connected.
     */
    private fun appendTechnicianConnectingMessage(message: ChatMessage) {
        if (message.isDelivered && chatRepository.getLastConnectedTechnician() == null) {
            chatRepository.pushConnectingMessage()
        }
    }
}
