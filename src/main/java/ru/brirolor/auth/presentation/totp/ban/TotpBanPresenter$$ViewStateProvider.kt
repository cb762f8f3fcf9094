/*
 * Gives Moxy a new `TotpBanView$$State` on each call, for the ban presenter.
 */
package ru.brirolor.auth.presentation.totp.ban

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `TotpBanPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `TotpBanView$$State`()
}
