/*
 * Periodically retries delivery of the user's undelivered chat messages. observeSynchronization
 * ticks every 5 s. On each tick, synchronizeMessages reads the repository's current user and issue
 * ids, fetches the undelivered list and hands each message to synchronizeMessage. That method
 * either skips the message, marks it as failed, or resends it as an edit, a reply or a plain
 * message. Ticks are merged with flatMapCompletable, so a slow pass does not hold back the next
 * tick, and an error from any pass ends the returned Completable.
 */
package ru.brirolor.chat.interactor

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.repository.ChatRepository

internal class ChatSyncInteractor(
    private val chatRepository: ChatRepository,
    private val chatDateProvider: ChatDateProvider
) {

    private companion object {
        private val MESSAGE_SYNC_PERIOD_UNIT = TimeUnit.NANOSECONDS
        /**
         * Period and initial delay are both 5 s, so the first pass runs 5 s after subscription,
         * not immediately.
         */
        private val MESSAGE_SYNC_PERIOD_NANO = TimeUnit.SECONDS.toNanos(5)
        /**
         * MIN is the grace window after creation; MAX is how long since the last delivery attempt
         * before giving up.
         */
        private val MESSAGE_SYNC_THRESHOLD_NANO_MIN = TimeUnit.SECONDS.toNanos(5)
        private val MESSAGE_SYNC_THRESHOLD_NANO_MAX = TimeUnit.SECONDS.toNanos(30)
    }

    /**
     * Never completes on its own; it ends only on disposal or when a sync pass errors.
     */
    fun observeSynchronization(): Completable {
        return Observable
            .interval(MESSAGE_SYNC_PERIOD_NANO, MESSAGE_SYNC_PERIOD_NANO, MESSAGE_SYNC_PERIOD_UNIT)
            .flatMapCompletable { synchronizeMessages() }
    }

    private fun synchronizeMessages(): Completable {
        // Both ids are read once per pass, so every message in one pass is compared with the same
        // issue.
        val userId = chatRepository.userId
        val issueId = chatRepository.issueId

        return chatRepository
            .getUndeliveredMessages(userId)
            .flatMapObservable { Observable.fromIterable(it) }
            .doOnNext { synchronizeMessage(issueId, it) }
            .ignoreElements()
    }

    private fun synchronizeMessage(issueId: String, message: ChatMessage) {
        // A message with an empty issueId passes this check and is handled whatever the current
        // issue is.
        if (message.issueId.isNotEmpty() && issueId != message.issueId) {
            // неверный диалог
            return
        }

        if (message.messageFile != null) {
            // сообщения о файлах не синхронизируем
            return
        }

        val nowNanoTime = chatDateProvider.nanoTime

        // Example: a message created 3 s ago gives 3e9 < 5e9, so it is skipped and looked at again
        // on a later tick.
        if (abs(nowNanoTime - message.creationTime) < MESSAGE_SYNC_THRESHOLD_NANO_MIN) {
            // окно в несколько секунд, чтобы убедиться что сообщение не в процессе доставки
            return
        }

        // Example: last attempt 31 s ago gives 31e9 >= 30e9, so it is flagged failed and not
        // resent; the grace check above runs first, so a message younger than 5 s is never flagged
        // here.
        if (abs(nowNanoTime - message.deliverAttemptTime) >= MESSAGE_SYNC_THRESHOLD_NANO_MAX) {
            // пытались доставить сообщение в течение установленного времени
            // возводим флаг о неудаче доставки
            chatRepository.sendMessageRetryFailed(message)
            return
        }

        // An edit wins over a reply when both are set; the edit resend uses ids from messageEdit,
        // not message.id.
        if (message.messageEdit != null) {
            chatRepository.sendEditedMessage(
                message.messageEdit.newMessageId,
                message.messageEdit.messageText,
                message.messageEdit.editedMessageId
            )
        } else if (message.messageReply != null) {
            chatRepository.sendRepliedMessage(
                message.id,
                message.text,
                message.messageReply.messageId
            )
        } else {
            // повторно отправляем
            chatRepository.sendMessage(message.id, message.text)
        }
    }
}
