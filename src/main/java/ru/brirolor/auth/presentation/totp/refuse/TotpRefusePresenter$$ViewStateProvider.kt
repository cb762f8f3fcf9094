/*
 * Gives Moxy a new `TotpRefuseView$$State` on each call, for the refuse presenter.
 */
package ru.brirolor.auth.presentation.totp.refuse

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `TotpRefusePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `TotpRefuseView$$State`()
}
