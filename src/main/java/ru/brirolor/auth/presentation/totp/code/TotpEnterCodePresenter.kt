/*
 * Holds the logic of the TOTP code screen: it keeps the last entered code, checks that it has at
 * least six characters, and sends it with the user id and partial factor token from TotpContext to
 * AuthInteractor. A confirmed session is reported through AuthEventDispatcher. Failures are turned
 * into TotpError values that either open the ban screen or go to DataErrorHandler for an alert.
 * All view updates go through viewState, so Moxy keeps and replays them when the fragment is
 * recreated.
 */
package ru.brirolor.auth.presentation.totp.code

import moxy.InjectViewState
import org.threeten.bp.OffsetDateTime
import ru.brirolor.auth.R
import ru.brirolor.auth.common.AuthEvent
import ru.brirolor.auth.common.AuthEventDispatcher
import ru.brirolor.auth.common.TotpErrorFactory
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.TotpError
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler
import ru.brirolor.auth.presentation.totp.TotpContext
import ru.brirolor.auth.presentation.totp.ban.TotpBanContext

@InjectViewState
internal class TotpEnterCodePresenter(
    private val context: TotpContext,
    private val authEventDispatcher: AuthEventDispatcher,
    private val authInteractor: AuthInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val totpErrorFactory: TotpErrorFactory
) : BasePresenter<TotpEnterCodeView>() {

    /**
     * Stays null until the first text change, so submitTotpCode does nothing before the user has
     * typed.
     */
    private var totpCode: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setSubmitTotpCodeEnabled(false)
    }

    fun submitTotpCode() {
        totpCode?.let { code ->
            if (isTotpOrBackupCodeValid(code)) {
                authWithTotpCode(code)
            } else {
                viewState.setCodeError(R.string.ru_brirolor_auth_totp_code_min_length)
            }
        }
    }

    fun setTotpCode(value: String) {
        // For example, "12345" disables the submit button and "123456" enables it; any earlier
        // field error is cleared either way.
        val isValid = isTotpOrBackupCodeValid(value)
        viewState.run {
            setCodeError(error = null)
            setSubmitTotpCodeEnabled(isValid)
        }
        totpCode = value
    }

    private fun isTotpOrBackupCodeValid(code: String): Boolean {
        return code.length >= 6
    }

    private fun authWithTotpCode(code: String) {
        authInteractor.authorizeWithTotp(code, context.userId, context.partialFactorToken)
                .observeOnUi()
                .doOnSubscribe {
                    viewState.run {
                        hideKeyboard()
                        setCodeError(error = null)
                        setLoadingVisible(true)
                    }
                }
                .doOnError {
                    // On failure the loading view is hidden and submit is disabled before
                    // handleTotpCodeError runs, and the button stays disabled until the next text
                    // change re-enables it.
                    viewState.run {
                        setLoadingVisible(false)
                        setSubmitTotpCodeEnabled(false)
                    }
                }
                .subscribe(
                    { handleAuthorize(it) },
                    { handleTotpCodeError(it) }
                )
                .disposeLater()
    }

    private fun handleAuthorize(authResult: AuthResult) {
        // A MultiFactorRequired result throws an IllegalStateException via error(); only
        // SessionConfirmed completes the flow.
        when (authResult) {
            is AuthResult.MultiFactorRequired -> error("Unsupported MultiFactor flow")
            is AuthResult.SessionConfirmed -> authEventDispatcher.dispatchEvent(AuthEvent.AuthorizationSuccess)
        }
    }

    private fun handleTotpCodeError(error: Throwable) {
        val entityError = totpErrorFactory.fromException(error)

        if (entityError is TotpError.TooManyIncorrectAttempts) {
            // When the error has no ban end date, nothing is shown to the user.
            entityError.banEndedAt?.let { date ->
                navigateTotpBan(date)
            }
        } else {
            dataErrorHandler.handleTotpEnterCode(entityError, viewState::setError)
        }
    }

    private fun navigateTotpBan(date: OffsetDateTime) {
        viewState.newRootScreen(Screens.Auth)
        viewState.navigateTo(Screens.TotpBan, TotpBanContext(date, context))
    }
}
