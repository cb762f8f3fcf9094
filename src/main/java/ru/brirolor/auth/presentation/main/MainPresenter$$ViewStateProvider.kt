/*
 * Gives Moxy a new `MainView$$State` on each call, for MainPresenter's view.
 */
package ru.brirolor.auth.presentation.main

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `MainView$$State`()
}
