/*
 * Handles sign-in with a login and password. setLogin and setPassword store each edit and toggle
 * the sign-in button. authorize sends the credentials to AuthInteractor, hiding the keyboard and
 * showing a loader while the request runs. Errors go through DataErrorHandler back to the view, a
 * confirmed session fires analytics and a success event, and a multi-factor answer opens a phone
 * or TOTP confirmation screen.
 */
package ru.brirolor.auth.presentation.login

import moxy.InjectViewState
import ru.brirolor.auth.common.AuthEvent
import ru.brirolor.auth.common.AuthEventDispatcher
import ru.brirolor.auth.config.AuthAnalytics
import ru.brirolor.auth.entity.AuthFactor
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler
import ru.brirolor.auth.presentation.phone.approve.PhoneApproveFlow
import ru.brirolor.auth.presentation.totp.TotpContext

@InjectViewState
internal class LoginByPassPresenter(
    private val autofillEnabled: Boolean,
    private val authAnalytics: AuthAnalytics,
    private val authEventDispatcher: AuthEventDispatcher,
    private val authInteractor: AuthInteractor,
    private val dataErrorHandler: DataErrorHandler
) : BasePresenter<LoginByPassView>() {


    /**
     * Null until the view first reports an edit; authorize and setCredentials treat null like
     * empty.
     */
    private var login: String? = null
    private var password: String? = null


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Starts disabled because nothing has been entered yet; setCredentials enables it later.
        viewState.setAuthorizationEnabled(false)
        viewState.setAutofillEnabled(autofillEnabled)
    }


    fun authorize() {
        // Only the login is trimmed, so " user " is sent as "user" while the password goes exactly
        // as typed; if either ends up empty the call does nothing and shows no message.
        val login = login?.trim().orEmpty()
        val password = password.orEmpty()

        if (login.isNotEmpty() && password.isNotEmpty()) {
            authInteractor
                .authorizeWithPass(login, password)
                .observeOnUi()
                .doOnSubscribe { viewState.hideKeyboard() }
                .doOnSubscribe { viewState.setLoadingVisible(true) }
                .doAfterTerminate { viewState.setLoadingVisible(false) }
                .subscribe(
                    { result -> handleAuthorize(result, login) },
                    { e -> dataErrorHandler.handleLogin(e, viewState::setError, viewState::showMessage) }
                )
                .disposeLater()
        }
    }

    fun setLogin(value: String) {
        setCredentials(login = value, password = password)
    }

    fun setPassword(value: String) {
        setCredentials(login = login, password = value)
    }

    fun navigateRestorePassword() {
        viewState.navigateTo(Screens.RestorePassword)
    }

    fun navigateKonturCabinet() {
        viewState.navigateTo(Screens.ExternalUrl, "https://cabinet.example")
    }


    private fun handleAuthorize(result: AuthResult, login: String) {
        when (result) {
            // перейти к экрану подтверждения
            is AuthResult.MultiFactorRequired -> navigateSecondFactorScreen(result)
            // сессия подтверждена, нужно вызвать результат авторизации наружу
            is AuthResult.SessionConfirmed -> {
                authAnalytics.trackAuthorizationWithLogin(authInteractor.getUserId(), login)
                authEventDispatcher.dispatchEvent(AuthEvent.AuthorizationSuccess)
            }
        }
    }

    private fun navigateSecondFactorScreen(required: AuthResult.MultiFactorRequired) {
        // A null first factor, or a null type inside it, gets the same dialog as
        // AuthFactor.Unknown.
        val firstAvailableFactor = required.getFirstAvailableFactor()
        val factor = firstAvailableFactor?.factor

        if (factor == null || firstAvailableFactor == null) {
            // нет авторизационного фактора, неизвестное состояние бэкенда
            viewState.showUnknownFactorDialog()
            return
        }

        when (factor) {

            AuthFactor.Phone -> {
                // Both factors pass on identityValue, here as the phone and for TOTP as the
                // userId, together with the partial factor token from the response.
                val multiFactor = PhoneApproveFlow.MultiFactor(
                    phone = firstAvailableFactor.identityValue,
                    partialFactorToken = required.partialFactorToken
                )
                viewState.navigateTo(Screens.ApprovePhone, multiFactor)
            }

            AuthFactor.Totp -> {
                val totpContext = TotpContext(
                    userId = firstAvailableFactor.identityValue,
                    partialFactorToken = required.partialFactorToken
                )
                viewState.navigateTo(Screens.Totp, totpContext)
            }

            AuthFactor.Unknown -> {
                viewState.showUnknownFactorDialog()
            }

        }
    }

    private fun setCredentials(login: String?, password: String?) {

        // A login of only spaces disables the button, matching the trim in authorize; both values
        // are stored even when invalid so a later edit of the other field sees them.
        if (login.isNullOrBlank() || password.isNullOrEmpty()) {
            viewState.setAuthorizationEnabled(false)
        } else {
            viewState.setAuthorizationEnabled(true)
        }

        this.login = login
        this.password = password
    }


}
