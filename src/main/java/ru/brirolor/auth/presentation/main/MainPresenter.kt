package ru.brirolor.auth.presentation.main

import moxy.InjectViewState
import ru.brirolor.auth.common.AuthEvent
import ru.brirolor.auth.common.AuthEventDispatcher
import ru.brirolor.auth.config.AuthCallback
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler

/**
 * Listens for the screens' auth events from creation on and hands a successful login to the app's
 * AuthCallback through the activity.
 */
@InjectViewState
internal class MainPresenter(
    private val authCallback: AuthCallback,
    private val authEventDispatcher: AuthEventDispatcher,
    private val dataErrorHandler: DataErrorHandler
) : BasePresenter<MainView>() {

    init {
        authEventDispatcher.observeEvents()
            .observeOnUi()
            .subscribe(
                { event ->
                    when (event) {
                        AuthEvent.AuthorizationSuccess -> viewState.onAuthorizationSuccess(authCallback)
                    }
                },
                { dataErrorHandler.handle(it) }
            )
            .disposeLater()
    }
}
