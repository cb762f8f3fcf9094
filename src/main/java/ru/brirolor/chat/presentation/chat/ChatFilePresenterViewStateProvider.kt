package ru.brirolor.chat.presentation.chat

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this provider by the presenter's name plus "$$ViewStateProvider".
 */
class `ChatFilePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<*> = `ChatFileView$$State`()
}
