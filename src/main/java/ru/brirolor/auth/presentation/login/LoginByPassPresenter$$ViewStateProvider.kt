/*
 * Gives Moxy a new `LoginByPassView$$State` on each call, for the password login presenter.
 */
package ru.brirolor.auth.presentation.login

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `LoginByPassPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `LoginByPassView$$State`()
}
