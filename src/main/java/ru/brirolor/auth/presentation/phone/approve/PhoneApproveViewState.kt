/*
 * Records each call the presenter makes on the approve-phone screen as a command and replays it to
 * attached views, so the screen's state survives view recreation. Each method builds a command and
 * passes it to viewCommands.beforeApply, which queues it according to the command's strategy. If
 * no view is attached, the method returns there; otherwise it calls every attached view directly
 * and then calls afterApply, so the strategy can drop the command once it has run.
 * AddToEndSingleStrategy keeps only the newest command per tag and reapplies it to a view that
 * reattaches. OneExecutionStateStrategy delivers a command once, either now or to the next view
 * that attaches.
 */
package ru.brirolor.auth.presentation.phone.approve

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.login.AuthError

/**
 * Implements PhoneApproveView itself, so the presenter calls this object rather than a fragment.
 * The attached views and the command queue are inherited from MvpViewState.
 */
internal class `PhoneApproveView$$State` : MvpViewState<PhoneApproveView>(), PhoneApproveView {
    /**
     * setError uses a one-execution command: an error sent while no view is attached appears once
     * on the next attach and is not shown again after a later recreation.
     */
    override fun setError(error: AuthError) {
        val command = SetErrorCommand(error)
        // The command is queued before the view check, and this order is what lets a call made
        // while detached still reach the view later. Moving beforeApply below the early return
        // would lose every call made with no view.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setError(error)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A null codeError is stored like any other value. Because only the newest setCodeError
     * command is kept, a later null call replaces an earlier error when the commands are replayed.
     */
    override fun setCodeError(codeError: Int?) {
        val command = SetCodeErrorCommand(codeError)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setCodeError(codeError)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the latest value survives: after setLoadingVisible(true) and then
     * setLoadingVisible(false), a view that attaches later receives just false.
     */
    override fun setLoadingVisible(visible: Boolean) {
        val command = SetLoadingVisibleCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setLoadingVisible(visible)
        }

        viewCommands.afterApply(command)
    }

    override fun setCodeMaxLength(maxLength: Int) {
        val command = SetCodeMaxLengthCommand(maxLength)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setCodeMaxLength(maxLength)
        }

        viewCommands.afterApply(command)
    }

    override fun setRepeatCodeVisible(visible: Boolean) {
        val command = SetRepeatCodeVisibleCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setRepeatCodeVisible(visible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each countdown tick replaces the previous setRepeatCountdownTime command, so the queue holds
     * one time string however many ticks were sent while detached.
     */
    override fun setRepeatCountdownTime(time: String) {
        val command = SetRepeatCountdownTimeCommand(time)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setRepeatCountdownTime(time)
        }

        viewCommands.afterApply(command)
    }

    override fun setRepeatCountdownVisible(visible: Boolean) {
        val command = SetRepeatCountdownVisibleCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setRepeatCountdownVisible(visible)
        }

        viewCommands.afterApply(command)
    }

    override fun setDescriptionPhoneNumber(phoneNumber: String) {
        val command = SetDescriptionPhoneNumberCommand(phoneNumber)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setDescriptionPhoneNumber(phoneNumber)
        }

        viewCommands.afterApply(command)
    }

    /**
     * This dialog command uses AddToEndSingleStrategy, unlike showMessage and setError. It
     * therefore stays queued and is shown again to each view that reattaches.
     */
    override fun showUnsupportedFactorDialog() {
        val command = ShowUnsupportedFactorDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUnsupportedFactorDialog()
        }

        viewCommands.afterApply(command)
    }

    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(messageId)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Navigation runs once: a navigateTo issued while detached waits for the next view, and a
     * recreated view does not navigate a second time.
     */
    override fun navigateTo(screen: Screens, data: Any?) {
        val command = NavigateToCommand(screen, data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.navigateTo(screen, data)
        }

        viewCommands.afterApply(command)
    }

    /**
     * newRootScreen follows the same one-execution rule as navigateTo.
     */
    override fun newRootScreen(screen: Screens) {
        val command = NewRootScreenCommand(screen)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.newRootScreen(screen)
        }

        viewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideKeyboard()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each inner command holds the call's arguments, a tag equal to the method name, and a
     * strategy class. Its apply method repeats the call on the view it is given during replay.
     */
    inner class HideKeyboardCommand : ViewCommand<PhoneApproveView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.hideKeyboard()
        }
    }

    inner class NewRootScreenCommand(val screen: Screens) : ViewCommand<PhoneApproveView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.newRootScreen(screen)
        }
    }

    inner class NavigateToCommand(val screen: Screens, val data: Any?) : ViewCommand<PhoneApproveView>("navigateTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.navigateTo(screen, data)
        }
    }

    inner class ShowMessageCommand(val messageId: Int) : ViewCommand<PhoneApproveView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.showMessage(messageId)
        }
    }

    inner class ShowUnsupportedFactorDialogCommand : ViewCommand<PhoneApproveView>("showUnsupportedFactorDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.showUnsupportedFactorDialog()
        }
    }

    inner class SetDescriptionPhoneNumberCommand(val phoneNumber: String) : ViewCommand<PhoneApproveView>("setDescriptionPhoneNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setDescriptionPhoneNumber(phoneNumber)
        }
    }

    inner class SetRepeatCountdownVisibleCommand(val visible: Boolean) : ViewCommand<PhoneApproveView>("setRepeatCountdownVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setRepeatCountdownVisible(visible)
        }
    }

    inner class SetRepeatCountdownTimeCommand(val time: String) : ViewCommand<PhoneApproveView>("setRepeatCountdownTime", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setRepeatCountdownTime(time)
        }
    }

    inner class SetRepeatCodeVisibleCommand(val visible: Boolean) : ViewCommand<PhoneApproveView>("setRepeatCodeVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setRepeatCodeVisible(visible)
        }
    }

    inner class SetCodeMaxLengthCommand(val maxLength: Int) : ViewCommand<PhoneApproveView>("setCodeMaxLength", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setCodeMaxLength(maxLength)
        }
    }

    inner class SetLoadingVisibleCommand(val visible: Boolean) : ViewCommand<PhoneApproveView>("setLoadingVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setLoadingVisible(visible)
        }
    }

    inner class SetCodeErrorCommand(val codeError: Int?) : ViewCommand<PhoneApproveView>("setCodeError", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setCodeError(codeError)
        }
    }

    inner class SetErrorCommand(val error: AuthError) : ViewCommand<PhoneApproveView>("setError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.setError(error)
        }
    }

    /**
     * Follows the same sequence as the other methods, but applies the command to each view through
     * forEach instead of calling the view method directly. The effect on each view is the same.
     */
    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        val command = NavigateReplaceToCommand(screen, data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    /**
     * Runs once, like navigateTo, so a recreated view does not repeat the replace.
     */
    inner class NavigateReplaceToCommand(val screen: Screens, val data: Any?) :
        ViewCommand<PhoneApproveView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhoneApproveView) {
            mvpView.navigateReplaceTo(screen, data)
        }
    }
}
