package ru.brirolor.chat.presentation.base

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.brirolor.chat.presentation.ChatScreen

/**
 * Common one-shot view calls. Each view state forwards only the calls its presenter makes, so the
 * calls a state does not forward default to doing nothing.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface BaseView : MvpView {

    fun showToast(@StringRes messageId: Int) {}

    fun showMessage(@StringRes messageId: Int) {}

    fun showMessage(@StringRes messageId: Int, args: Array<Any?>) {}

    fun navigateBack() {}

    fun navigateScreen(screen: ChatScreen, arg: Any?)
}
