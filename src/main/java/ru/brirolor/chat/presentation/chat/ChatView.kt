/*
 * Declares the chat screen's view contract for Moxy: the presenter calls these methods, and each
 * annotation chooses how the generated view state keeps the call for views that attach later.
 * Calls marked AddToEndSingleStrategy describe current state, so only the latest command of each
 * kind is replayed. Calls marked OneExecutionStateStrategy are events that reach a view once and
 * are then dropped from the queue.
 */
package ru.brirolor.chat.presentation.chat

import java.net.URI

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.brirolor.chat.presentation.base.BaseView

interface ChatView : BaseView {

    // Визуальные статусы и состояния

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setLoading(flag: Boolean)

    /**
     * The one-argument form is recorded as SetScreenStatusCommand in the view state.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setScreenStatus(resId: Int)

    /**
     * This overload is recorded as SetScreenStatus1Command, which is a separate command class from
     * the one-argument form.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setScreenStatus(resId: Int, arg: Any?)

    // Поле ввода сообщений и отправка

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setMessageText(value: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setChatMessageFilePath(messageId: String, value: URI)

    /**
     * Only the latest call is kept for replay, whatever its messageId, so a view attaching later
     * sees the loading state of the last message named here alone.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setChatMessageLoading(messageId: String, flag: Boolean)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setSendingAvailable(flag: Boolean)

    // Чат для сообщений

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun scrollChatBottom(strategy: ChatScrollStrategy)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setChatScrollerAvailable(flag: Boolean)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setChatScrollerHighlighted(flag: Boolean)

    /**
     * Message additions are events: with no view attached each one waits in the queue and is
     * applied once on the next attach, in call order.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun addChatMessage(message: ChatEntityModel.Message)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun editChatMessage(message: ChatEntityModel.Text)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun deleteChatMessage(messageId: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun resendChatMessage(messageId: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun markChatMessageError(messageId: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun addChatConnection(message: ChatEntityModel.Connection)

    /**
     * options and anchor are passed through untouched; the view state does no checks on them.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showChatMessageOptions(messageId: String, options: Int, anchor: Any?)

    // Действие для модификации сущности чата

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setModifyActionData(title: String, content: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setModifyActionAvailable(flag: Boolean)

    // Обновление сущностей чата

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun updateChatEntities(entities: Collection<ChatEntityModel>)

    /**
     * Delivered once, so a view attaching later does not open it again.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openSourceSelectionDialog()

}
