/*
 * Declares the view calls shared by fragments built on BaseFragment and how Moxy replays them. The
 * interface-level AddToEndSingleStrategy applies to any method that sets no strategy of its own.
 * Each method here is marked one-shot, so navigation, messages and keyboard hiding run once and
 * are not replayed after delivery.
 */
package ru.brirolor.auth.presentation.base

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.brirolor.auth.presentation.Screens

@StateStrategyType(AddToEndSingleStrategy::class)
internal interface BaseView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideKeyboard()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun newRootScreen(screen: Screens)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateReplaceTo(screen: Screens, data: Any?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateTo(screen: Screens, data: Any? = null)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(@StringRes message: Int)
}
