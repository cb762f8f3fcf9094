/*
 * Declares storage access for chat messages: reads come back as RxJava streams, where a lookup by
 * id is a Maybe that may complete empty and list queries are Singles, while writes and deletes are
 * plain calls returning nothing.
 */
package ru.brirolor.chat.repository.access

import io.reactivex.Maybe
import io.reactivex.Single
import ru.brirolor.chat.entity.ChatMessage

internal interface ChatMessageDao {

    fun getMessage(messageId: String): Maybe<ChatMessage>

    fun getMessages(): Single<List<ChatMessage>>

    fun getDeliveredMessages(issueId: String): Single<List<ChatMessage>>

    fun getUndeliveredMessages(userId: String): Single<List<ChatMessage>>

    fun getMessagesWithFiles(): Single<List<ChatMessage>>

    fun writeMessages(messages: List<ChatMessage>)

    fun writeMessage(message: ChatMessage)

    fun deleteMessage(messageId: String)
}
