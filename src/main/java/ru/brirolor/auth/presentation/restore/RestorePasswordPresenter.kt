/*
 * Backs the password-restore screen: setEmail stores the typed address and enables the restore
 * action only for non-blank text, and restore trims and checks that address before asking
 * AuthInteractor to restore the password. While the request runs, the view shows loading; on
 * success it shows the success state, and on failure DataErrorHandler gets the error together with
 * the view's setError and showMessage callbacks.
 */
package ru.brirolor.auth.presentation.restore

import moxy.InjectViewState
import ru.brirolor.auth.R
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler

@InjectViewState
internal class RestorePasswordPresenter(
    private val authInteractor: AuthInteractor,
    private val dataErrorHandler: DataErrorHandler
) : BasePresenter<RestorePasswordView>() {

    /**
     * Null until setEmail is first called, and restore quietly does nothing while it is null.
     */
    private var email: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState
            .setRestoreEnabled(false)

        viewState
            .setBackNavigationEnabled(true)
    }

    fun restore() {
        // Whitespace-only input such as "   " trims to empty here and is reported as a format
        // error instead of being sent.
        val email = email?.trim() ?: return

        if (email.isEmpty()) {
            viewState.setEmailError(R.string.ru_brirolor_auth_error_restore_email_wrong_format)
            return
        }

        authInteractor
            .restorePassword(email)
            .observeOnUi()
            .doOnSubscribe {
                viewState.hideKeyboard()
                viewState.setEmailError(null)
            }
            .doOnSubscribe { viewState.setLoadingVisible(true) }
            .doOnTerminate { viewState.setLoadingVisible(false) }
            .subscribe(
                {
                    // Back navigation is switched off only after success, before the success state
                    // is shown for the trimmed email.
                    viewState.setBackNavigationEnabled(false)
                    viewState.showPasswordRestoredSuccess(email)
                },
                {
                    dataErrorHandler.handleRestore(it, viewState::setError, viewState::showMessage)
                }
            )
            .disposeLater()
    }

    fun setEmail(value: String) {
        email = value
        viewState.setRestoreEnabled(value.isNotBlank())
    }

    fun navigateAuth() {
        viewState.newRootScreen(Screens.Auth)
    }
}
