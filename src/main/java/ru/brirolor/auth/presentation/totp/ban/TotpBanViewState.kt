/*
 * Queues and forwards TotpBanView calls for the ban screen. Each call becomes a named command,
 * passes through viewCommands.beforeApply, reaches every attached view and then goes through
 * afterApply. The countdown text and the enter flag use AddToEndSingleStrategy, so only their
 * latest values stay queued. The navigation, keyboard and message commands use
 * OneExecutionStateStrategy and are dropped once delivered.
 */
package ru.brirolor.auth.presentation.totp.ban

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.brirolor.auth.presentation.Screens

internal class `TotpBanView$$State` : MvpViewState<TotpBanView>(), TotpBanView {
    
    /**
     * The presenter calls this once per second. Because only the newest setBanExpiredTime command
     * is kept, a view that attaches mid-countdown, for example after rotation at 42 seconds, gets
     * 42 and not the whole history.
     */
    override fun setBanExpiredTime(seconds: Long) {
        val command = SetBanExpiredTimeCommand(seconds)
        viewCommands.beforeApply(command)
        
        // When no view is attached, the command stays queued for the next attach and afterApply is
        // skipped.
        if (hasNotView()) return
        
        views.forEach { it.setBanExpiredTime(seconds) }
        
        viewCommands.afterApply(command)
    }
    
    /**
     * Kept as the latest value, so a view that attaches after the timer has ended still receives
     * enabled = true.
     */
    override fun setEnterEnabled(enabled: Boolean) {
        val command = SetEnterEnabledCommand(enabled)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.setEnterEnabled(enabled) }
        
        viewCommands.afterApply(command)
    }
    
    override fun navigateTo(screen: Screens, context: Any?) {
        val command = NavigateToCommand(screen, context)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.navigateTo(screen, context) }
        
        viewCommands.afterApply(command)
    }
    
    /**
     * Used by navigateTotp. Because it is one-execution, the replace is not repeated on re-attach,
     * but a call made while detached waits in the queue.
     */
    override fun navigateReplaceTo(screen: Screens, context: Any?) {
        val command = NavigateReplaceToCommand(screen, context)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.navigateReplaceTo(screen, context) }
        
        viewCommands.afterApply(command)
    }
    
    inner class NavigateReplaceToCommand(val screen: Screens, val context: Any?) : ViewCommand<TotpBanView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        
        override fun apply(mvpView: TotpBanView) {
            mvpView.navigateReplaceTo(screen, context)
        }
    }
    
    inner class NavigateToCommand(val screen: Screens, val context: Any?) : ViewCommand<TotpBanView>("navigateTo", OneExecutionStateStrategy::class.java) {
        
        override fun apply(mvpView: TotpBanView) {
            mvpView.navigateTo(screen, context)
        }
    }
    
    /**
     * The string given to ViewCommand names the command for its strategy, so changing it changes
     * which commands replace each other.
     */
    inner class SetEnterEnabledCommand(val enabled: Boolean) : ViewCommand<TotpBanView>("setEnterEnabled", AddToEndSingleStrategy::class.java) {
        
        override fun apply(mvpView: TotpBanView) {
            mvpView.setEnterEnabled(enabled)
        }
    }
    
    inner class SetBanExpiredTimeCommand(val seconds: Long) : ViewCommand<TotpBanView>("setBanExpiredTime", AddToEndSingleStrategy::class.java) {
        
        override fun apply(mvpView: TotpBanView) {
            mvpView.setBanExpiredTime(seconds)
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // command::apply forwards to the same view method as the lambdas in the overrides above.
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand() :
        ViewCommand<TotpBanView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpBanView) {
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
        ViewCommand<TotpBanView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpBanView) {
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

    inner class ShowMessageCommand(val message: Int) :
        ViewCommand<TotpBanView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpBanView) {
            mvpView.showMessage(message)
        }
    }
}
