/*
 * Gives Moxy a new `AuthView$$State` on each call, for the auth presenter's view.
 */
package ru.brirolor.auth.presentation.auth

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `AuthPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `AuthView$$State`()
}
