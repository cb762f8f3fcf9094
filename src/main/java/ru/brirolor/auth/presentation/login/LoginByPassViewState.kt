/*
 * Passes every LoginByPassView call on to the attached views while recording it as a ViewCommand,
 * so a view that attaches later or is recreated can be brought up to date. Each override builds
 * its command, hands it to viewCommands.beforeApply, returns early when no view is attached, and
 * otherwise calls the method on every attached view before afterApply. The strategy in each
 * command decides what is kept: AddToEndSingleStrategy keeps only the latest command of that kind
 * for replay, while OneExecutionStateStrategy runs a command once and then drops it.
 */
package ru.brirolor.auth.presentation.login

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.presentation.Screens

internal open class `LoginByPassView$$State` : MvpViewState<LoginByPassView>(), LoginByPassView {

    override fun setError(error: AuthError) {

        val command = SetErrorCommand(error)
        // beforeApply comes before the no-view check so the command is recorded even with nothing
        // attached, and it can be replayed when a view attaches.
        viewCommands.beforeApply(command)

        // The early return also skips afterApply, so a one-shot command such as this error stays
        // pending until a view runs it.
        if (hasNotView()) return

        for (view in views) {
            view.setError(error)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the error so it can be applied on replay; it is inner, so it belongs to this view
     * state instance.
     */
    inner class SetErrorCommand(
        val error: AuthError
    ) : ViewCommand<LoginByPassView>("setError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.setError(error)
        }

    }

    override fun setLoadingVisible(loadingVisible: Boolean) {

        val command = SetLoadingVisibleCommand(loadingVisible)
        // Under AddToEndSingleStrategy a newer loading value replaces the older one, so a
        // reattached view sees only the last state, e.g. false after a finished request.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setLoadingVisible(loadingVisible)
        }
        viewCommands.afterApply(command)
    }

    inner class SetLoadingVisibleCommand(
        val loadingVisible: Boolean
    ) : ViewCommand<LoginByPassView>("setLoadingVisible", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.setLoadingVisible(loadingVisible)
        }

    }

    override fun setAutofillEnabled(autofillEnabled: Boolean) {

        val command = SetAutofillEnabledCommand(autofillEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setAutofillEnabled(autofillEnabled)
        }
        viewCommands.afterApply(command)
    }

    inner class SetAutofillEnabledCommand(
        val autofillEnabled: Boolean
    ) : ViewCommand<LoginByPassView>("setAutofillEnabled", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.setAutofillEnabled(autofillEnabled)
        }

    }

    override fun setAuthorizationEnabled(authorizationEnabled: Boolean) {

        val command = SetAuthorizationEnabledCommand(authorizationEnabled)
        // Each call replaces the stored one, so rapid edits leave only the enable state from the
        // last setCredentials call.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setAuthorizationEnabled(authorizationEnabled)
        }
        viewCommands.afterApply(command)
    }

    inner class SetAuthorizationEnabledCommand(
        val authorizationEnabled: Boolean
    ) : ViewCommand<LoginByPassView>("setAuthorizationEnabled", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.setAuthorizationEnabled(authorizationEnabled)
        }

    }

    override fun showUnknownFactorDialog() {

        // Kept as the latest command of its kind, so a view recreated while the dialog is due is
        // asked to show it again.
        val command = ShowUnknownFactorDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showUnknownFactorDialog()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowUnknownFactorDialogCommand :
        ViewCommand<LoginByPassView>("showUnknownFactorDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.showUnknownFactorDialog()
        }

    }

    override fun showMessage(message: Int) {

        val command = ShowMessageCommand(message)
        // The Int is passed through unchanged; as a one-shot command it is not shown twice on a
        // recreated view.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showMessage(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(
        val message: Int
    ) : ViewCommand<LoginByPassView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.showMessage(message)
        }

    }

    override fun navigateTo(screen: Screens, arg: Any?) {

        val command = NavigateToCommand(screen, arg)
        // One-shot, so the navigation is not repeated when a view reattaches after it ran.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.navigateTo(screen, arg)
        }
        viewCommands.afterApply(command)
    }

    inner class NavigateToCommand(
        val screen: Screens,
        val arg: Any?
    ) : ViewCommand<LoginByPassView>("navigateTo", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.navigateTo(screen, arg)
        }

    }

    override fun hideKeyboard() {

        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.hideKeyboard()
        }
        viewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand :
        ViewCommand<LoginByPassView>("hideKeyboard", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: LoginByPassView) {
            mvpView.hideKeyboard()
        }

    }

    override fun newRootScreen(screen: Screens) {
        val command = NewRootScreenCommand(screen)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // views.forEach(command::apply) does the same as the loops above, calling the view method
        // through the command.
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class NewRootScreenCommand(val screen: Screens) :
        ViewCommand<LoginByPassView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPassView) {
            mvpView.newRootScreen(screen)
        }
    }

    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        // Same flow as newRootScreen; data travels inside the command so a pending replace can
        // reach a view attached later.
        val command = NavigateReplaceToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class NavigateReplaceToCommand(val screen: Screens, val data: Any?) :
        ViewCommand<LoginByPassView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: LoginByPassView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }
}
