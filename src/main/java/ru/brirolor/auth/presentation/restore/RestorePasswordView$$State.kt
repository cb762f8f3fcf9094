/*
 * Records every RestorePasswordView call as a ViewCommand so the presenter can talk to the view
 * state whether or not a view is attached. Each override builds a command, passes it to
 * viewCommands.beforeApply, returns early when no view is attached, otherwise applies it to all
 * attached views and then calls afterApply. The strategy class given with each command decides
 * what happens afterwards: AddToEndSingleStrategy commands stay in the queue and are replayed to
 * views that attach later. OneExecutionStateStrategy commands are dropped once they have run.
 */
package ru.brirolor.auth.presentation.restore

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.login.AuthError

// Moxy locates the view state by the "$$State" class name
internal open class `RestorePasswordView$$State` : MvpViewState<RestorePasswordView>(), RestorePasswordView {

    /**
     * Errors use OneExecutionStateStrategy, so an error is shown once and is not replayed when the
     * view is recreated.
     */
    override fun setError(error: AuthError) {
        val command = SetErrorCommand(error)
        // beforeApply must come before the view check, so that the command is queued even when no
        // view is attached.
        viewCommands.beforeApply(command)
        // With no attached view the command stays queued by its strategy and runs when a view
        // attaches. afterApply is skipped in that case.
        if (hasNotView()) {
            return
        }
        // Every attached view gets the call, not just the most recent one.
        views.forEach { it.setError(error) }
        // afterApply lets the strategy drop commands that must run only once, such as
        // SetErrorCommand.
        viewCommands.afterApply(command)
    }

    /**
     * A null emailError is queued like any other value: under AddToEndSingleStrategy it replaces
     * the earlier error with the same tag, so a reattached view also sees the error cleared.
     */
    override fun setEmailError(emailError: Int?) {
        val command = SetEmailErrorCommand(emailError)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.setEmailError(emailError) }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest value is kept: setRestoreEnabled(false) followed by setRestoreEnabled(true)
     * leaves just true for a view that attaches later.
     */
    override fun setRestoreEnabled(enabled: Boolean) {
        val command = SetRestoreEnabledCommand(enabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.setRestoreEnabled(enabled) }
        viewCommands.afterApply(command)
    }

    /**
     * If the view detaches mid-request, a newly attached view gets only the last of true or false,
     * so a finished request does not leave loading shown.
     */
    override fun setLoadingVisible(visible: Boolean) {
        val command = SetLoadingVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.setLoadingVisible(visible) }
        viewCommands.afterApply(command)
    }

    override fun setBackNavigationEnabled(enabled: Boolean) {
        val command = SetBackNavigationEnabledCommand(enabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.setBackNavigationEnabled(enabled) }
        viewCommands.afterApply(command)
    }

    /**
     * The success state uses AddToEndSingleStrategy, so it is shown again, with the same email,
     * after the view is recreated.
     */
    override fun showPasswordRestoredSuccess(email: String) {
        val command = ShowPasswordRestoredSuccessCommand(email)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.showPasswordRestoredSuccess(email) }
        viewCommands.afterApply(command)
    }

    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.showMessage(messageId) }
        viewCommands.afterApply(command)
    }

    /**
     * Navigation runs once, so recreating the view does not repeat a transition that already
     * happened.
     */
    override fun navigateTo(screen: Screens, data: Any?) {
        val command = NavigateToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.navigateTo(screen, data) }
        viewCommands.afterApply(command)
    }

    override fun newRootScreen(screen: Screens) {
        val command = NewRootScreenCommand(screen)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.newRootScreen(screen) }
        viewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.hideKeyboard() }
        viewCommands.afterApply(command)
    }

    /**
     * The tag string names the method. AddToEndSingleStrategy matches queued commands by this tag,
     * so each command class has its own.
     */
    inner class HideKeyboardCommand :
            ViewCommand<RestorePasswordView>(
                    "hideKeyboard",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.hideKeyboard()
        }
    }

    inner class NewRootScreenCommand(val screen: Screens) :
            ViewCommand<RestorePasswordView>(
                    "newRootScreen",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.newRootScreen(screen)
        }
    }

    inner class NavigateToCommand(val screen: Screens, val data: Any?) :
            ViewCommand<RestorePasswordView>(
                    "navigateTo",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.navigateTo(screen, data)
        }
    }

    inner class ShowMessageCommand(val messageId: Int) :
            ViewCommand<RestorePasswordView>(
                    "showMessage",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.showMessage(messageId)
        }
    }

    /**
     * The email is stored in the command so a replay shows the same address as the original call.
     */
    inner class ShowPasswordRestoredSuccessCommand(val email: String) :
            ViewCommand<RestorePasswordView>(
                    "showPasswordRestoredSuccess",
                    AddToEndSingleStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.showPasswordRestoredSuccess(email)
        }
    }

    inner class SetBackNavigationEnabledCommand(val enabled: Boolean) :
            ViewCommand<RestorePasswordView>(
                    "setBackNavigationEnabled",
                    AddToEndSingleStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.setBackNavigationEnabled(enabled)
        }
    }

    inner class SetLoadingVisibleCommand(val visible: Boolean) :
            ViewCommand<RestorePasswordView>(
                    "setLoadingVisible",
                    AddToEndSingleStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.setLoadingVisible(visible)
        }
    }

    inner class SetRestoreEnabledCommand(val enabled: Boolean) :
            ViewCommand<RestorePasswordView>(
                    "setRestoreEnabled",
                    AddToEndSingleStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.setRestoreEnabled(enabled)
        }
    }

    inner class SetEmailErrorCommand(val emailError: Int?) :
            ViewCommand<RestorePasswordView>(
                    "setEmailError",
                    AddToEndSingleStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.setEmailError(emailError)
        }
    }

    inner class SetErrorCommand(val error: AuthError) :
            ViewCommand<RestorePasswordView>(
                    "setError",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.setError(error)
        }
    }

    /**
     * The method reference calls command.apply, which does the same as the explicit loops above.
     * The beforeApply, view check, apply and afterApply order is unchanged.
     */
    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        val command = NavigateReplaceToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    /**
     * Like NavigateToCommand, it runs once and passes screen and data to the view unchanged.
     */
    inner class NavigateReplaceToCommand(val screen: Screens, val data: Any?) :
        ViewCommand<RestorePasswordView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: RestorePasswordView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }
}
