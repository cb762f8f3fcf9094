/*
 * Stands in for TotpEnterCodeView inside the presenter: every view call becomes a ViewCommand, is
 * recorded in viewCommands, is forwarded to each attached view, and is then reported back through
 * afterApply. Because recording happens before the attached-view check, calls made while no
 * fragment is attached are kept and applied when a view attaches. Each command's strategy decides
 * what is kept. AddToEndSingleStrategy keeps only the latest command of a tag, so
 * setLoadingVisible, setSubmitTotpCodeEnabled and setCodeError restore the current state on
 * reattach. OneExecutionStateStrategy drops the command once applied, so dialogs, navigation,
 * keyboard hiding and messages happen only once.
 */
package ru.brirolor.auth.presentation.totp.code

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.login.AuthError

// Moxy looks this class up by name
internal class `TotpEnterCodeView$$State` : MvpViewState<TotpEnterCodeView>(), TotpEnterCodeView {

    override fun setError(authError: AuthError) {
        val command = SetErrorCommand(authError)
        // beforeApply runs first so the command enters the queue under its strategy even when no
        // view is attached.
        viewCommands.beforeApply(command)

        // With no attached view the method stops here; afterApply is skipped, so the command stays
        // queued for the next view.
        if (hasNotView()) return

        views.forEach { it.setError(authError) }
        // For a one-shot command afterApply removes it from the queue, so an alert is not shown
        // again after the fragment is recreated.
        viewCommands.afterApply(command)
    }

    override fun setCodeError(error: Int?) {
        val command = SetCodeErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setCodeError(error) }
        viewCommands.afterApply(command)
    }

    override fun setSubmitTotpCodeEnabled(isAccessible: Boolean) {
        val command = SetSubmitTotpCodeEnabledCommand(isAccessible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setSubmitTotpCodeEnabled(isAccessible) }
        viewCommands.afterApply(command)
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        val command = SetLoadingVisibleCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setLoadingVisible(isVisible) }
        viewCommands.afterApply(command)
    }

    override fun navigateTo(destination: Screens, argument: Any?) {
        val command = NavigateToCommand(destination, argument)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.navigateTo(destination, argument) }
        viewCommands.afterApply(command)
    }

    override fun newRootScreen(destination: Screens) {
        val command = NewRootScreenCommand(destination)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.newRootScreen(destination) }
        viewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.hideKeyboard() }
        viewCommands.afterApply(command)
    }

    /**
     * Carries no data; being one-shot, a keyboard hide requested while detached runs once on the
     * next attach and is then dropped.
     */
    inner class HideKeyboardCommand : ViewCommand<TotpEnterCodeView>(
        "hideKeyboard", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.hideKeyboard()
    }

    inner class NewRootScreenCommand(
        val destination: Screens
    ) : ViewCommand<TotpEnterCodeView>(
        "newRootScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.newRootScreen(destination)
    }

    inner class NavigateToCommand(
        val destination: Screens,
        val argument: Any?
    ) : ViewCommand<TotpEnterCodeView>(
        "navigateTo", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.navigateTo(destination, argument)
    }

    /**
     * Only the last loading command is kept, so after many calls a reattached view gets just the
     * final visibility, for example true after setLoadingVisible(false) then
     * setLoadingVisible(true).
     */
    inner class SetLoadingVisibleCommand(
        val isVisible: Boolean
    ) : ViewCommand<TotpEnterCodeView>(
        "setLoadingVisible", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.setLoadingVisible(isVisible)
    }

    inner class SetSubmitTotpCodeEnabledCommand(
        val isAccessible: Boolean
    ) : ViewCommand<TotpEnterCodeView>(
        "setSubmitTotpCodeEnabled", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.setSubmitTotpCodeEnabled(isAccessible)
    }

    /**
     * The null id is stored like any other value, so a recreated view also has its field error
     * cleared.
     */
    inner class SetCodeErrorCommand(
        val error: Int?
    ) : ViewCommand<TotpEnterCodeView>(
        "setCodeError", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.setCodeError(error)
    }

    inner class SetErrorCommand(
        val authError: AuthError
    ) : ViewCommand<TotpEnterCodeView>(
        "setError", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TotpEnterCodeView) = mvpView.setError(authError)
    }

    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        val command = NavigateReplaceToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Passing command::apply calls navigateReplaceTo on each view, just as the other methods
        // call the view directly.
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class NavigateReplaceToCommand(val screen: Screens, val data: Any?) :
        ViewCommand<TotpEnterCodeView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpEnterCodeView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }

    override fun showMessage(message: Int) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val message: Int) :
        ViewCommand<TotpEnterCodeView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpEnterCodeView) {
            mvpView.showMessage(message)
        }
    }
}
