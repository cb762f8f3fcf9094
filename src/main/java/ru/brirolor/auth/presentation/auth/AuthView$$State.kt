/*
 * Sits between the presenter and AuthFragment. Each view method wraps its arguments in a command,
 * records it through viewCommands, forwards the call to every attached view, then lets
 * viewCommands keep or drop the command according to its strategy. A command recorded while no
 * view is attached stays queued and is replayed when a view attaches.
 */
package ru.brirolor.auth.presentation.auth

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.brirolor.auth.config.AuthHelpCallback
import ru.brirolor.auth.presentation.Screens

internal class `AuthView$$State` : MvpViewState<AuthView>(), AuthView {
    override fun setModesAvailable(passwordAvailable: Boolean, phoneAvailable: Boolean, helpAvailable: Boolean) {
        val command = SetModesAvailableCommand(passwordAvailable, phoneAvailable, helpAvailable)
        // beforeApply runs before the view check, so the command is queued even with no view
        // attached; AddToEndSingleStrategy first removes any earlier setModesAvailable command.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, which leaves the command in the queue for the next view
        // to attach.
        if (hasNotView()) return

        val iterator = views.iterator()

        while (iterator.hasNext()) {
            val v = iterator.next()
            v.setModesAvailable(passwordAvailable, phoneAvailable, helpAvailable)
        }

        // Under AddToEndSingleStrategy afterApply keeps the command queued, so a recreated
        // fragment gets the latest visibility again.
        viewCommands.afterApply(command)
    }

    override fun onHelpClicked(callback: AuthHelpCallback?) {
        val command = OnHelpClickedCommand(callback)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator = views.iterator()

        while (iterator.hasNext()) {
            val v = iterator.next()
            v.onHelpClicked(callback)
        }

        // Under OneExecutionStateStrategy afterApply removes the delivered command, so a help
        // click is not run again when a view re-attaches.
        viewCommands.afterApply(command)
    }

    override fun navigateTo(screen: Screens, data: Any?) {
        val command = NavigateToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator = views.iterator()

        while (iterator.hasNext()) {
            val v = iterator.next()
            v.navigateTo(screen, data)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A one-shot command tagged navigateTo that keeps the screen and its data payload until it is
     * applied.
     */
    inner class NavigateToCommand(val screen: Screens, val data: Any?) :
        ViewCommand<AuthView>("navigateTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
            mvpView.navigateTo(screen, data)
        }
    }

    inner class OnHelpClickedCommand(val callback: AuthHelpCallback?) :
        ViewCommand<AuthView>("onHelpClicked", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
            mvpView.onHelpClicked(callback)
        }
    }

    /**
     * The only command here with AddToEndSingleStrategy; it is keyed by its tag, so at most one
     * copy stays queued.
     */
    inner class SetModesAvailableCommand(
        val passwordAvailable: Boolean,
        val phoneAvailable: Boolean,
        val helpAvailable: Boolean
    ) :
        ViewCommand<AuthView>("setModesAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
            mvpView.setModesAvailable(passwordAvailable, phoneAvailable, helpAvailable)
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Same flow as above, written as forEach over the attached views.
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand() :
        ViewCommand<AuthView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
            mvpView.hideKeyboard()
        }
    }

    /**
     * Unlike navigateTo and navigateReplaceTo, this call carries no data payload.
     */
    override fun newRootScreen(screen: Screens) {
        val command = NewRootScreenCommand(screen)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class NewRootScreenCommand(val screen: Screens) :
        ViewCommand<AuthView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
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
        ViewCommand<AuthView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }

    /**
     * message is a string resource id, passed unchanged to each view.
     */
    override fun showMessage(message: Int) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val message: Int) :
        ViewCommand<AuthView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AuthView) {
            mvpView.showMessage(message)
        }
    }
}
