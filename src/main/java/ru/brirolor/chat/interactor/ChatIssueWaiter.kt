/*
 * Delays a caller's Completable until ChatCoordinator holds a non-blank issueId, checking once per
 * second. If the timeout passes first, it fails with ChatMissingIssueException and the handler
 * never runs.
 */
package ru.brirolor.chat.interactor

import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.brirolor.chat.ChatMissingIssueException

internal class ChatIssueWaiter(
    private val chatCoordinator: ChatCoordinator
) {

    fun createWaiter(
        timeout: Long, timeoutUnit: TimeUnit, completionHandler: () -> Completable
    ): Completable {
        // Wrapping the call defers completionHandler until the wait has finished.
        val executor = Single.just(Unit).flatMapCompletable { completionHandler() }

        // Poll every second until an issue id is assigned
        return Completable
            .timer(1, TimeUnit.SECONDS)
            .repeatUntil {
                // Checked after each one-second timer, so even an existing id is seen only after
                // the first second.
                val issueId = chatCoordinator.issueId
                !issueId.isBlank()
            }
            .timeout(timeout, timeoutUnit, Completable.error(ChatMissingIssueException))
            .andThen(executor)
    }
}
