/*
 * Stands between the presenter and any attached TotpRefuseView. Each view method wraps its
 * arguments in a command, hands it to viewCommands, and forwards it to every attached view. All
 * five commands use OneExecutionStateStrategy. A command issued while no view is attached
 * therefore stays queued and is delivered once on the next attach. A command delivered to a live
 * view is dropped by afterApply and not replayed after a rotation.
 */
package ru.brirolor.auth.presentation.totp.refuse

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.presentation.Screens

internal open class `TotpRefuseView$$State` : MvpViewState<TotpRefuseView>(), TotpRefuseView {

    override fun navigateTo(screen: Screens, data: Any?) {
        val command: ViewCommand<TotpRefuseView> = NavigateToCommand(screen, data)
        // Queuing comes first so that, if the early return below fires, the command is still
        // waiting for a view.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateTo(screen, data)
        }
        // Reached only when at least one view received the call; it removes the command so that it
        // runs a single time.
        viewCommands.afterApply(command)
    }

    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        val command: ViewCommand<TotpRefuseView> = NavigateReplaceToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateReplaceTo(screen, data)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the arguments so that a queued navigation can be replayed later through apply.
     */
    inner class NavigateToCommand(
        val screen: Screens,
        val data: Any?,
    ) : ViewCommand<TotpRefuseView>("navigateTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpRefuseView) {
            mvpView.navigateTo(screen, data)
        }
    }

    inner class NavigateReplaceToCommand(
        val screen: Screens,
        val data: Any?,
    ) : ViewCommand<TotpRefuseView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpRefuseView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Follows the same sequence as navigateTo, except that the loop delegates to the command's
        // own apply.
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand() :
        ViewCommand<TotpRefuseView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpRefuseView) {
            mvpView.hideKeyboard()
        }
    }

    override fun newRootScreen(screen: Screens) {
        val command = NewRootScreenCommand(screen)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class NewRootScreenCommand(val screen: Screens) :
        ViewCommand<TotpRefuseView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpRefuseView) {
            mvpView.newRootScreen(screen)
        }
    }

    override fun showMessage(message: Int) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    /**
     * The Int message is passed through unchanged to the view's showMessage.
     */
    inner class ShowMessageCommand(val message: Int) :
        ViewCommand<TotpRefuseView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpRefuseView) {
            mvpView.showMessage(message)
        }
    }
}
