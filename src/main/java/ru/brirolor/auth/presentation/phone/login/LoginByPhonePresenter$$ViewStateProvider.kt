/*
 * Gives Moxy a new `LoginByPhoneView$$State` on each call, for the phone login presenter.
 */
package ru.brirolor.auth.presentation.phone.login

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `LoginByPhonePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `LoginByPhoneView$$State`()
}
