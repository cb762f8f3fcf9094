/*
 * Gives Moxy a new `TotpView$$State` on each call, for the TOTP presenter.
 */
package ru.brirolor.auth.presentation.totp

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `TotpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `TotpView$$State`()
}
