/*
 * Acts as the Moxy view state for ChatView, standing between the presenter and the real views so
 * that every call both reaches the attached views and is recorded for views that attach later.
 * Each method wraps its arguments in a matching inner command and hands it to
 * viewCommands.beforeApply, so the strategy carried by that command updates the stored queue. It
 * then returns early when no view is attached, and otherwise calls each view directly before
 * afterApply. The inner command classes' apply methods are used only when the queue is replayed
 * into a view. beforeApply must run before the hasNotView check, or calls made while detached
 * would be lost.
 */
package ru.brirolor.chat.presentation.chat

import java.net.URI

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.brirolor.chat.presentation.ChatScreen

/**
 * Inherits views and viewCommands from MvpViewState; the ChatView methods here do not change the
 * UI themselves, they only record the call and forward it.
 */
class `ChatView$$State` : MvpViewState<ChatView>(), ChatView {

    /**
     * With AddToEndSingleStrategy, beforeApply drops an earlier SetLoadingCommand and appends this
     * one, so setLoading(true) followed by setLoading(false) while detached leaves only false to
     * replay.
     */
    override fun setLoading(flag: Boolean) {
        val command = SetLoadingCommand(flag)
        viewCommands.beforeApply(command)

        // Nothing can be called now; the command stays in the queue for the next view that
        // attaches.
        if (hasNotView()) return

        views.forEach { view -> view.setLoading(flag) }
        // For this strategy afterApply leaves the command queued, so views attached later still
        // receive the current flag.
        viewCommands.afterApply(command)
    }

    /**
     * Both overloads share the tag setScreenStatus but use different command classes,
     * SetScreenStatusCommand here and SetScreenStatus1Command below.
     */
    override fun setScreenStatus(resId: Int) {
        val command = SetScreenStatusCommand(resId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setScreenStatus(resId) }
        viewCommands.afterApply(command)
    }

    override fun setScreenStatus(resId: Int, arg: Any?) {
        val command = SetScreenStatus1Command(resId, arg)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setScreenStatus(resId, arg) }
        viewCommands.afterApply(command)
    }

    override fun setMessageText(value: String) {
        val command = SetMessageTextCommand(value)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setMessageText(value) }
        viewCommands.afterApply(command)
    }

    /**
     * The URI is stored in the command as given, and a replay hands that same object to the view.
     */
    override fun setChatMessageFilePath(messageId: String, value: URI) {
        val command = SetChatMessageFilePathCommand(messageId, value)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setChatMessageFilePath(messageId, value) }
        viewCommands.afterApply(command)
    }

    /**
     * Only one SetChatMessageLoadingCommand survives in the queue whatever the messageId: after
     * ("a", true) then ("b", false), a newly attached view gets only ("b", false).
     */
    override fun setChatMessageLoading(messageId: String, flag: Boolean) {
        val command = SetChatMessageLoadingCommand(messageId, flag)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setChatMessageLoading(messageId, flag) }
        viewCommands.afterApply(command)
    }

    override fun setSendingAvailable(flag: Boolean) {
        val command = SetSendingAvailableCommand(flag)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setSendingAvailable(flag) }
        viewCommands.afterApply(command)
    }

    /**
     * One-shot strategy: beforeApply adds the command and afterApply removes it once the views
     * have run it; with no view it stays queued, runs on the next attach and is then dropped.
     */
    override fun scrollChatBottom(strategy: ChatScrollStrategy) {
        val command = ScrollChatBottomCommand(strategy)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.scrollChatBottom(strategy) }
        viewCommands.afterApply(command)
    }

    override fun setChatScrollerAvailable(flag: Boolean) {
        val command = SetChatScrollerAvailableCommand(flag)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setChatScrollerAvailable(flag) }
        viewCommands.afterApply(command)
    }

    override fun setChatScrollerHighlighted(flag: Boolean) {
        val command = SetChatScrollerHighlightedCommand(flag)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setChatScrollerHighlighted(flag) }
        viewCommands.afterApply(command)
    }

    /**
     * Additions are not merged: three calls while detached queue three commands, which are
     * replayed in call order.
     */
    override fun addChatMessage(message: ChatEntityModel.Message) {
        val command = AddChatMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.addChatMessage(message) }
        viewCommands.afterApply(command)
    }

    override fun editChatMessage(message: ChatEntityModel.Text) {
        val command = EditChatMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.editChatMessage(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Queued one-shot commands replay in the order the presenter issued them, so an add followed
     * by a delete of the same id keeps that order on the next attach.
     */
    override fun deleteChatMessage(messageId: String) {
        val command = DeleteChatMessageCommand(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.deleteChatMessage(messageId) }
        viewCommands.afterApply(command)
    }

    override fun resendChatMessage(messageId: String) {
        val command = ResendChatMessageCommand(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.resendChatMessage(messageId) }
        viewCommands.afterApply(command)
    }

    /**
     * If no view is attached, the error mark waits in the queue like the other one-shot commands
     * and is applied once on attach.
     */
    override fun markChatMessageError(messageId: String) {
        val command = MarkChatMessageErrorCommand(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.markChatMessageError(messageId) }
        viewCommands.afterApply(command)
    }

    override fun addChatConnection(message: ChatEntityModel.Connection) {
        val command = AddChatConnectionCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.addChatConnection(message) }
        viewCommands.afterApply(command)
    }

    override fun showChatMessageOptions(messageId: String, options: Int, anchor: Any?) {
        val command = ShowChatMessageOptionsCommand(messageId, options, anchor)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showChatMessageOptions(messageId, options, anchor) }
        viewCommands.afterApply(command)
    }

    override fun setModifyActionData(title: String, content: String) {
        val command = SetModifyActionDataCommand(title, content)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setModifyActionData(title, content) }
        viewCommands.afterApply(command)
    }

    override fun setModifyActionAvailable(flag: Boolean) {
        val command = SetModifyActionAvailableCommand(flag)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.setModifyActionAvailable(flag) }
        viewCommands.afterApply(command)
    }

    /**
     * The collection reference is kept in the command without copying, so a replay shows its
     * contents at replay time, not at call time.
     */
    override fun updateChatEntities(entities: Collection<ChatEntityModel>) {
        val command = UpdateChatEntitiesCommand(entities)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.updateChatEntities(entities) }
        viewCommands.afterApply(command)
    }

    override fun openSourceSelectionDialog() {
        // One-shot: each call opens the dialog once, and a view attaching later does not get it again.
        val command = OpenSourceSelectionDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.openSourceSelectionDialog() }
        viewCommands.afterApply(command)
    }

    // Общие функции

    override fun showMessage(resId: Int) {
        // showMessage and navigateScreen are overrides of BaseView members and are queued here as
        // one-shot commands.
        val command = ShowMessageCommand(resId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showMessage(resId) }
        viewCommands.afterApply(command)
    }

    override fun showMessage(resId: Int, args: Array<Any?>) {
        // args is stored as the same array, so changes made to it before a replay show up in the
        // replayed message.
        val command = ShowMessage1Command(resId, args)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.showMessage(resId, args) }
        viewCommands.afterApply(command)
    }

    /**
     * A navigation requested while no view is attached is held and performed once on the next
     * attach.
     */
    override fun navigateScreen(screen: ChatScreen, data: Any?) {
        val command = NavigateScreenCommand(screen, data)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view -> view.navigateScreen(screen, data) }
        viewCommands.afterApply(command)
    }

    /**
     * Commands are inner classes bound to this view state; the string given to ViewCommand is the
     * command tag and the class argument is the strategy used to queue the command.
     */
    inner class NavigateScreenCommand(
        val screen: ChatScreen,
        val data: Any?
    ) : ViewCommand<ChatView>("navigateScreen", OneExecutionStateStrategy::class.java) {
        /**
         * Called when queued commands are replayed into a view, not on the direct forwarding path
         * in the methods above.
         */
        override fun apply(mvpView: ChatView) {
            mvpView.navigateScreen(screen, data)
        }
    }

    /**
     * The 1 suffix tells it apart from ShowMessageCommand; both carry the tag showMessage.
     */
    inner class ShowMessage1Command(
        val resId: Int,
        val args: Array<Any?>
    ) : ViewCommand<ChatView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.showMessage(resId, args)
        }
    }

    inner class ShowMessageCommand(
        val resId: Int
    ) : ViewCommand<ChatView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.showMessage(resId)
        }
    }

    /**
     * Takes no arguments, yet every call creates a new instance, so two calls while detached queue
     * two dialog openings.
     */
    inner class OpenSourceSelectionDialogCommand :
        ViewCommand<ChatView>("openSourceSelectionDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.openSourceSelectionDialog()
        }
    }

    /**
     * The strategy class passed here, not the annotation on the interface, decides how this
     * command is queued, so the two must be kept in agreement.
     */
    inner class UpdateChatEntitiesCommand(val entities: Collection<ChatEntityModel>) :
        ViewCommand<ChatView>("updateChatEntities", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.updateChatEntities(entities)
        }
    }

    inner class SetModifyActionAvailableCommand(
        val flag: Boolean
    ) : ViewCommand<ChatView>("setModifyActionAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setModifyActionAvailable(flag)
        }
    }

    inner class SetModifyActionDataCommand(
        val title: String,
        val content: String
    ) : ViewCommand<ChatView>("setModifyActionData", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setModifyActionData(title, content)
        }
    }

    /**
     * anchor is kept as is, and a replay passes the same object to the view that attaches.
     */
    inner class ShowChatMessageOptionsCommand(
        val messageId: String,
        val options: Int,
        val anchor: Any?
    ) : ViewCommand<ChatView>("showChatMessageOptions", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.showChatMessageOptions(messageId, options, anchor)
        }
    }

    inner class AddChatConnectionCommand(
        val message: ChatEntityModel.Connection
    ) : ViewCommand<ChatView>("addChatConnection", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.addChatConnection(message)
        }
    }

    /**
     * Carries only the id; the view decides how an error mark is shown.
     */
    inner class MarkChatMessageErrorCommand(
        val messageId: String
    ) : ViewCommand<ChatView>("markChatMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.markChatMessageError(messageId)
        }
    }

    inner class ResendChatMessageCommand(
        val messageId: String
    ) : ViewCommand<ChatView>("resendChatMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.resendChatMessage(messageId)
        }
    }

    inner class DeleteChatMessageCommand(
        val messageId: String
    ) : ViewCommand<ChatView>("deleteChatMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.deleteChatMessage(messageId)
        }
    }

    inner class EditChatMessageCommand(
        val message: ChatEntityModel.Text
    ) : ViewCommand<ChatView>("editChatMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.editChatMessage(message)
        }
    }

    inner class AddChatMessageCommand(
        val message: ChatEntityModel.Message
    ) : ViewCommand<ChatView>("addChatMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.addChatMessage(message)
        }
    }

    /**
     * The two scroller commands are separate classes, so each keeps its own latest value in the
     * queue.
     */
    inner class SetChatScrollerHighlightedCommand(
        val flag: Boolean
    ) : ViewCommand<ChatView>("setChatScrollerHighlighted", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setChatScrollerHighlighted(flag)
        }
    }

    inner class SetChatScrollerAvailableCommand(
        val flag: Boolean
    ) : ViewCommand<ChatView>("setChatScrollerAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setChatScrollerAvailable(flag)
        }
    }

    inner class ScrollChatBottomCommand(
        val strategy: ChatScrollStrategy
    ) : ViewCommand<ChatView>("scrollChatBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.scrollChatBottom(strategy)
        }
    }

    /**
     * Replaying this command restores whether sending is allowed to the last recorded flag.
     */
    inner class SetSendingAvailableCommand(
        val flag: Boolean
    ) : ViewCommand<ChatView>("setSendingAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setSendingAvailable(flag)
        }
    }

    inner class SetChatMessageLoadingCommand(
        val messageId: String,
        val flag: Boolean
    ) : ViewCommand<ChatView>("setChatMessageLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setChatMessageLoading(messageId, flag)
        }
    }

    /**
     * Like the loading command, only the newest file path survives, whatever its messageId.
     */
    inner class SetChatMessageFilePathCommand(
        val messageId: String,
        val value: URI
    ) : ViewCommand<ChatView>("setChatMessageFilePath", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setChatMessageFilePath(messageId, value)
        }
    }

    inner class SetMessageTextCommand(
        val value: String
    ) : ViewCommand<ChatView>("setMessageText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setMessageText(value)
        }
    }

    /**
     * Keeps both the resource id and its argument so the replayed status matches the last
     * two-argument call.
     */
    inner class SetScreenStatus1Command(
        val resId: Int,
        val arg: Any?
    ) : ViewCommand<ChatView>("setScreenStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setScreenStatus(resId, arg)
        }
    }

    inner class SetScreenStatusCommand(
        val resId: Int
    ) : ViewCommand<ChatView>("setScreenStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setScreenStatus(resId)
        }
    }

    /**
     * Replaying this command sets the loading indicator to the last recorded flag.
     */
    inner class SetLoadingCommand(
        val flag: Boolean
    ) : ViewCommand<ChatView>("setLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatView) {
            mvpView.setLoading(flag)
        }
    }

}
