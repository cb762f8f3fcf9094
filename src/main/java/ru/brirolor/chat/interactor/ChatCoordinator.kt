/*
 * Forwards each chat call to ChatInteractor and returns its Rx type unchanged. The exceptions are
 * getMessage, observeStarted and observeMessages, whose items are mapped through ChatTransformer
 * into ChatMessageInfo, and connection state, which is deduplicated. Message synchronization comes
 * from ChatSyncInteractor instead. The class holds no state of its own, so calls need no
 * particular order here.
 */
package ru.brirolor.chat.interactor

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.io.File
import java.net.URI

import ru.brirolor.chat.entity.ChatConnection
import ru.brirolor.chat.entity.ChatIssueClose
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.entity.ChatMessageInfo
import ru.brirolor.chat.entity.ChatTechnicianConnection
import ru.brirolor.chat.entity.ChatTechnicianTyping
import ru.brirolor.chat.network.model.ApiChatError

internal class ChatCoordinator(
    private val chatInteractor: ChatInteractor,
    private val chatTransformer: ChatTransformer,
    private val chatSyncInteractor: ChatSyncInteractor
) {

    fun start() = chatInteractor.start()

    fun sendMessage(messageText: String): Completable {
        return chatInteractor.sendMessage(messageText)
    }

    fun sendFileMessage(path: URI, name: String, mime: ChatMessageFileMime): Completable {
        return chatInteractor.sendFileMessage(path, name, mime)
    }

    fun sendEditedMessage(messageText: String, editedMessageId: String): Completable {
        return chatInteractor.sendEditedMessage(messageText, editedMessageId)
    }

    fun sendRepliedMessage(messageText: String, replyMessageId: String): Completable {
        return chatInteractor.sendRepliedMessage(messageText, replyMessageId)
    }

    fun retrySendMessage(messageId: String): Completable {
        return chatInteractor.retrySendMessage(messageId)
    }

    val issueId: String
        get() = chatInteractor.getIssueId()

    fun getMessage(messageId: String): Maybe<ChatMessageInfo> {
        // The transform runs only when a message is emitted; if the interactor completes empty,
        // the result stays empty.
        return chatInteractor.getMessage(messageId).map(chatTransformer::transform)
    }

    fun getMessageFile(messageId: String, fileName: String): Single<File> {
        return chatInteractor.getMessageFile(messageId, fileName)
    }

    fun deleteMessage(messageId: String): Completable {
        return chatInteractor.deleteMessage(messageId)
    }

    fun observeErrors(): Flowable<ApiChatError> {
        return chatInteractor.observeErrors()
    }

    fun observeTyping(): Flowable<ChatTechnicianTyping> {
        return chatInteractor.observeTyping()
    }

    fun observeStarted(): Flowable<List<ChatMessageInfo>> {
        return chatInteractor.observeStarted()
            .map(chatTransformer::transform)
    }

    fun observeMessages(): Flowable<ChatMessageInfo> {
        return chatInteractor.observeMessages()
            .map(chatTransformer::transform)
    }

    fun observeIssueClose(): Flowable<ChatIssueClose> {
        return chatInteractor.observeIssueClose()
    }

    fun observeTechnicianConnections(): Flowable<ChatTechnicianConnection> {
        return chatInteractor.observeTechnicianConnections()
    }

    fun observeConnectionOpened(): Flowable<ChatConnection> {
        return chatInteractor.observeConnectionOpened()
    }

    fun observeConnectionChanges(): Flowable<ChatConnection> {
        return chatInteractor.observeConnectionState()
            .distinctUntilChanged()
    }

    fun observeMessagesSynchronization(): Completable {
        // Comes from the sync interactor, not from chatInteractor like every other stream here.
        return chatSyncInteractor.observeSynchronization()
    }
}
