/*
 * Moxy view state for MainView. Each onAuthorizationSuccess call becomes a command under
 * OneExecutionStateStrategy. The command is queued and delivered to every attached view. After
 * delivery it is removed, so a view that attaches later does not receive it again.
 */
package ru.brirolor.auth.presentation.main

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.config.AuthCallback

internal class `MainView$$State` : MvpViewState<MainView>(), MainView {
    inner class OnAuthorizationSuccessCommand(val callback: AuthCallback) :
        ViewCommand<MainView>("onAuthorizationSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainView) {
            mvpView.onAuthorizationSuccess(callback)
        }
    }

    override fun onAuthorizationSuccess(callback: AuthCallback) {
        val command = OnAuthorizationSuccessCommand(callback)
        viewCommands.beforeApply(command)
        // With no view attached, the command queued by beforeApply stays pending until a view
        // attaches. afterApply runs only after delivery here.
        if (hasNotView()) {
            return
        }
        views.forEach { view -> view.onAuthorizationSuccess(callback) }
        viewCommands.afterApply(command)
    }
}
