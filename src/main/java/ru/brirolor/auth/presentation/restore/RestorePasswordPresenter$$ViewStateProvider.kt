/*
 * Gives Moxy a new `RestorePasswordView$$State` on each call, for the password restore presenter.
 */
package ru.brirolor.auth.presentation.restore

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `RestorePasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `RestorePasswordView$$State`()
}
