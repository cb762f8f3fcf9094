/*
 * Gives Moxy a new `PhoneApproveView$$State` on each call, for the SMS code confirmation
 * presenter.
 */
package ru.brirolor.auth.presentation.phone.approve

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `PhoneApprovePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `PhoneApproveView$$State`()
}
