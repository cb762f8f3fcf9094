/*
 * Records each TotpView call as a named command and forwards it to the attached views, so a
 * presenter can call the view whether or not a screen is attached. Every override follows the same
 * order: it builds the command, passes it to viewCommands.beforeApply, stops if no view is
 * attached, applies it to each attached view and then calls viewCommands.afterApply. The strategy
 * class on each inner command decides what the queue keeps. AddToEndSingleStrategy keeps only the
 * newest command with the same name, and OneExecutionStateStrategy drops a command once it has
 * been delivered. Queued commands are replayed when a view attaches.
 */
package ru.brirolor.auth.presentation.totp

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.brirolor.auth.presentation.Screens

internal class `TotpView$$State` : MvpViewState<TotpView>(), TotpView {
    
    /**
     * setError uses OneExecutionStateStrategy. An error delivered to an attached view is not shown
     * again after re-attach, and one raised while detached waits in the queue until a view
     * attaches.
     */
    override fun setError(titleRes: Int, messageRes: Int) {
        val command = SetErrorCommand(titleRes, messageRes)
        // beforeApply runs before the detached check so the command is queued even when the early
        // return fires. Without it, a screen that is not attached would never receive the call.
        viewCommands.beforeApply(command)
        
        // hasNotView is true when no view is attached, and the call then exists only in the queue.
        if (hasNotView()) return
        
        views.forEach { it.setError(titleRes, messageRes) }
        
        // afterApply runs only after a real delivery. For one-execution commands it removes them
        // from the queue, so skipping it would replay them on the next attach.
        viewCommands.afterApply(command)
    }
    
    override fun setRepeatPushVisible(visible: Boolean) {
        val command = SetRepeatPushVisibleCommand(visible)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.setRepeatPushVisible(visible) }
        
        viewCommands.afterApply(command)
    }
    
    override fun setPushExpirationTimerVisible(visible: Boolean) {
        val command = SetPushExpirationTimerVisibleCommand(visible)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.setPushExpirationTimerVisible(visible) }
        
        viewCommands.afterApply(command)
    }
    
    override fun setPushExpirationTime(expirationTime: Long) {
        val command = SetPushExpirationTimeCommand(expirationTime)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.setPushExpirationTime(expirationTime) }
        
        viewCommands.afterApply(command)
    }
    
    /**
     * Suppose setLoadingVisible(true) and then setLoadingVisible(false) are called while detached.
     * Only the false command stays under the name setLoadingVisible, so the attaching view is
     * shown with loading hidden and does not pass through true.
     */
    override fun setLoadingVisible(visible: Boolean) {
        val command = SetLoadingVisibleCommand(visible)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.setLoadingVisible(visible) }
        
        viewCommands.afterApply(command)
    }
    
    /**
     * Navigation commands are one-execution, so a later attach, such as after a configuration
     * change, does not repeat the transition.
     */
    override fun navigateTo(screen: Screens, context: Any?) {
        val command = NavigateToCommand(screen, context)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.navigateTo(screen, context) }
        
        viewCommands.afterApply(command)
    }
    
    override fun navigateReplaceTo(screen: Screens, context: Any?) {
        val command = NavigateReplaceToCommand(screen, context)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.navigateReplaceTo(screen, context) }
        
        viewCommands.afterApply(command)
    }
    
    override fun newRootScreen(screen: Screens) {
        val command = NewRootScreenCommand(screen)
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        views.forEach { it.newRootScreen(screen) }
        
        viewCommands.afterApply(command)
    }
    
    /**
     * Each inner command stores the call arguments and replays them through apply. Its name string
     * is what AddToEndSingleStrategy matches when it drops older copies.
     */
    inner class NewRootScreenCommand(val screen: Screens) : ViewCommand<TotpView>("newRootScreen", OneExecutionStateStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.newRootScreen(screen)
        }
    }
    
    inner class NavigateReplaceToCommand(val screen: Screens, val context: Any?) : ViewCommand<TotpView>("navigateReplaceTo", OneExecutionStateStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.navigateReplaceTo(screen, context)
        }
    }
    
    inner class NavigateToCommand(val screen: Screens, val context: Any?) : ViewCommand<TotpView>("navigateTo", OneExecutionStateStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.navigateTo(screen, context)
        }
    }
    
    inner class SetLoadingVisibleCommand(val visible: Boolean) : ViewCommand<TotpView>("setLoadingVisible", AddToEndSingleStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.setLoadingVisible(visible)
        }
    }
    
    /**
     * Only the latest expiration time stays in the queue, so a re-attached view receives the
     * current value and not every earlier one.
     */
    inner class SetPushExpirationTimeCommand(val expirationTime: Long) : ViewCommand<TotpView>("setPushExpirationTime", AddToEndSingleStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.setPushExpirationTime(expirationTime)
        }
    }
    
    inner class SetPushExpirationTimerVisibleCommand(val visible: Boolean) : ViewCommand<TotpView>("setPushExpirationTimerVisible", AddToEndSingleStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.setPushExpirationTimerVisible(visible)
        }
    }
    
    inner class SetRepeatPushVisibleCommand(val visible: Boolean) : ViewCommand<TotpView>("setRepeatPushVisible", AddToEndSingleStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.setRepeatPushVisible(visible)
        }
    }
    
    inner class SetErrorCommand(val titleRes: Int, val messageRes: Int) : ViewCommand<TotpView>("setError", OneExecutionStateStrategy::class.java) {
        
        override fun apply(mvpView: TotpView) {
            mvpView.setError(titleRes, messageRes)
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // command::apply calls the same view method as the lambdas in the overrides above, so
        // delivery is the same.
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand() :
        ViewCommand<TotpView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpView) {
            mvpView.hideKeyboard()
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
        ViewCommand<TotpView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TotpView) {
            mvpView.showMessage(message)
        }
    }
}
