/*
 * Buffers and forwards every call made to the login-by-phone view. Each method wraps its arguments
 * in a command, registers it with viewCommands and then applies it to every attached view.
 * Registration happens before the attached-view check, so calls made while no view is attached are
 * still queued and replayed when a view attaches. Each command's strategy decides what the queue
 * keeps. The button, spinner and field error use AddToEndSingleStrategy. Navigation, messages,
 * errors and keyboard hiding use OneExecutionStateStrategy, so they are not repeated.
 */
package ru.brirolor.auth.presentation.phone.login

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.login.AuthError

internal open class `LoginByPhoneView$$State` : MvpViewState<LoginByPhoneView>(), LoginByPhoneView {

    /**
     * Every override follows the same order. beforeApply records the command under its strategy,
     * and hasNotView returns early when nothing is attached, leaving the command waiting in the
     * queue. afterApply runs only after the live views have received the command.
     */
    override fun setError(error: AuthError) {
        val command = SetErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    override fun showPhoneError(messageRes: Int?) {
        val command = ShowPhoneErrorCommand(messageRes)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    override fun setLoadingVisible(visible: Boolean) {
        val command = SetLoadingVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    override fun setAuthoriseEnabled(enabled: Boolean) {
        val command = SetAuthoriseEnabledCommand(enabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    override fun showMessage(messageRes: Int) {
        val command = ShowMessageCommand(messageRes)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    override fun navigateTo(screen: Screens, data: Any?) {
        val command = NavigateToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    /**
     * With OneExecutionStateStrategy, a navigation issued while detached is delivered once to the
     * next attached view and then dropped, so returning to this screen does not navigate again.
     */
    inner class NavigateToCommand(val screen: Screens, val data: Any?) : ViewCommand<LoginByPhoneView>(
        "navigateTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.navigateTo(screen, data)
        }
    }

    inner class ShowMessageCommand(val messageRes: Int) : ViewCommand<LoginByPhoneView>(
        "showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.showMessage(messageRes)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest command with this tag, so a recreated view gets
     * only the last flag; for example, after false and then true it receives just true.
     */
    inner class SetAuthoriseEnabledCommand(val enabled: Boolean) : ViewCommand<LoginByPhoneView>(
        "setAuthoriseEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.setAuthoriseEnabled(enabled)
        }
    }

    inner class SetLoadingVisibleCommand(val visible: Boolean) : ViewCommand<LoginByPhoneView>(
        "setLoadingVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.setLoadingVisible(visible)
        }
    }

    /**
     * A null messageRes is stored as the latest state like any other value. The presenter uses
     * null to clear the field error, so a reattached view sees the cleared field rather than an
     * old message.
     */
    inner class ShowPhoneErrorCommand(val messageRes: Int?) : ViewCommand<LoginByPhoneView>(
        "showPhoneError", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.showPhoneError(messageRes)
        }
    }

    /**
     * Errors use the one-shot strategy, so an error already delivered is not delivered again to a
     * recreated view.
     */
    inner class SetErrorCommand(val error: AuthError) : ViewCommand<LoginByPhoneView>(
        "setError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.setError(error)
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand() :
        ViewCommand<LoginByPhoneView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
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
        ViewCommand<LoginByPhoneView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.newRootScreen(screen)
        }
    }

    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        val command = NavigateReplaceToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class NavigateReplaceToCommand(val screen: Screens, val data: Any?) :
        ViewCommand<LoginByPhoneView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPhoneView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }
}
