/*
 * Gives Moxy a new `TotpEnterCodeView$$State` on each call, for the code entry presenter.
 */
package ru.brirolor.auth.presentation.totp.code

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `TotpEnterCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `TotpEnterCodeView$$State`()
}
