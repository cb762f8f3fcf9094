/*
 * Maps stored chat messages to display models, filling in a sender label and a delivery error
 * flag. The list overload reads the clock once, so every message in a batch is judged against the
 * same instant; the single overload reads it on each call. The 30 s threshold equals the sync
 * interactor's give-up limit, so a message shows as an error at the same age at which retries
 * stop.
 */
package ru.brirolor.chat.interactor

import java.util.concurrent.TimeUnit
import kotlin.math.abs
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.entity.ChatMessageInfo

internal class ChatTransformer(
    private val chatDateProvider: ChatDateProvider
) {

    private companion object {
        private val DELIVER_ERROR_THRESHOLD = TimeUnit.SECONDS.toNanos(30)
    }

    fun transform(source: List<ChatMessage>): List<ChatMessageInfo> {
        val nanoTime = chatDateProvider.nanoTime
        return source.map { transform(it, nanoTime) }
    }

    fun transform(source: ChatMessage): ChatMessageInfo {
        return transform(source, chatDateProvider.nanoTime)
    }

    private fun transform(source: ChatMessage, nanoTime: Long): ChatMessageInfo {
        return ChatMessageInfo(
            id = source.id,
            date = source.date,
            user = when {
                // The personal check comes first, so a personal message gets an empty label even
                // when user is empty; others with no user get a fixed consultant label.
                source.isPersonal -> ""
                source.user.isEmpty() -> "Консультант"
                else -> source.user
            },
            text = source.text,
            issueId = source.issueId,
            isError = transformIsError(source, nanoTime),
            isPersonal = source.isPersonal,
            isDelivered = source.isDelivered,
            messageFile = source.messageFile,
            messageEdit = source.messageEdit,
            messageReply = source.messageReply
        )
    }

    private fun transformIsError(source: ChatMessage, nanoTime: Long): Boolean {
        // Delivered messages are never flagged, however old the last attempt.
        if (source.isDelivered) {
            // все уже доставлено
            return false
        }

        // если сообщение не доставлено дольше порогового времени,
        // то считаем, что ошибка доставки есть
        return abs(nanoTime - source.deliverAttemptTime) >= DELIVER_ERROR_THRESHOLD
    }
}
