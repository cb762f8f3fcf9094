/*
 * Drives push-based TOTP confirmation. On first attach it starts a 60-second countdown and sends a
 * push whose status it observes. The two subscriptions are linked: when either one terminates it
 * disposes the other, so expiry stops status observation and a final status stops the countdown. A
 * confirmed push triggers authorization with the returned code. Errors are mapped through
 * TotpErrorFactory to navigation or an error dialog.
 */
package ru.brirolor.auth.presentation.totp

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import org.threeten.bp.OffsetDateTime
import ru.brirolor.auth.R
import ru.brirolor.auth.common.AuthEvent
import ru.brirolor.auth.common.AuthEventDispatcher
import ru.brirolor.auth.common.TotpErrorFactory
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.TotpError
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler
import ru.brirolor.auth.presentation.extensions.exhaustive
import ru.brirolor.auth.presentation.totp.ban.TotpBanContext
import java.util.concurrent.TimeUnit

@InjectViewState
internal class TotpPresenter(
    private val context: TotpContext,
    private val authEventDispatcher: AuthEventDispatcher,
    private val authInteractor: AuthInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val totpErrorFactory: TotpErrorFactory
) : BasePresenter<TotpView>() {

    /**
     * These references let a repeat dispose the previous countdown and push, and let each stream
     * stop the other.
     */
    private var pushExpirationTimerDisposable: Disposable? = null
    private var pushStatusDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        sendPushAndSetAwaitingConfirmationState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the references are cleared here; the subscriptions themselves were also handed to
        // disposeLater.
        pushExpirationTimerDisposable = null
        pushStatusDisposable = null
    }

    /**
     * Restarts both the countdown and the push. The repeat link is only visible once the countdown
     * has stopped.
     */
    fun repeatPush() {
        sendPushAndSetAwaitingConfirmationState()
    }

    fun navigateEnterCode() {
        viewState.navigateTo(Screens.TotpEnterCode, context)
    }

    // region Push
    private fun sendPushAndSetAwaitingConfirmationState() {
        // The timer starts first so that pushExpirationTimerDisposable already refers to it when
        // the status stream terminates and disposes it.
        startPushExpirationTimer()
        sendPushAndObserveStatus()
    }

    private fun startPushExpirationTimer() {
        pushExpirationTimerDisposable?.dispose()
        // interval emits 0, 1, 2 and so on, which maps to 60, 59, 58 and so on. takeUntil passes
        // through the item that matches, so 0 is shown and then the stream completes: 61 ticks
        // over 60 seconds.
        pushExpirationTimerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .map {
                (REPEAT_TIMEOUT_SECONDS - it)
            }
            .takeUntil { seconds ->
                seconds <= 0
            }
            .observeOnUi()
            .doOnSubscribe {
                viewState.setRepeatPushVisible(false)
                viewState.setPushExpirationTimerVisible(true)
            }
            .doAfterTerminate {
                // Once the countdown reaches 0 or fails, the app stops waiting for the push
                // status.
                pushStatusDisposable?.dispose()
            }
            .doFinally {
                // doFinally also runs on dispose, so the repeat link reappears however the timer
                // ends. On a repeat, the old timer's doFinally runs before the new doOnSubscribe
                // hides the link again.
                viewState.setRepeatPushVisible(true)
                viewState.setPushExpirationTimerVisible(false)
            }
            .subscribe({ seconds ->
                viewState.setPushExpirationTime(seconds)
            }, { error ->
                dataErrorHandler.handle(error)
            })
            .apply { disposeLater() }
    }

    private fun sendPushAndObserveStatus() {
        pushStatusDisposable?.dispose()
        pushStatusDisposable = authInteractor.sendPushAndObserveStatus(context.userId)
            .observeOnUi()
            .doAfterTerminate {
                // When the status stream completes or fails, the countdown is disposed, and
                // through its doFinally the repeat link is shown.
                pushExpirationTimerDisposable?.dispose()
            }
            .subscribe({ pushStatus ->
                handlePushStatus(pushStatus)
            }, { error ->
                handleTotpError(error)
            })
            .apply { disposeLater() }
    }

    private fun handlePushStatus(pushStatus: PushStatus) {
        // AwaitingConfirmation keeps waiting, Refused replaces the screen with the cancel screen,
        // and Confirmed authorizes with the code carried by the push.
        when (pushStatus) {
            is PushStatus.AwaitingConfirmation -> {
            }
            is PushStatus.Refused -> navigateTotpCancel()
            is PushStatus.Confirmed -> authWithTotpCode(pushStatus.totpCode)
        }.exhaustive
    }
    // endregion

    // region AuthWithTotpCode
    private fun authWithTotpCode(totpCode: String) {
        // The loading overlay is hidden only on error. On success it stays visible while
        // AuthorizationSuccess is dispatched.
        authInteractor.authorizeWithTotp(totpCode, context.userId, context.partialFactorToken)
            .observeOnUi()
            .doOnSubscribe {
                viewState.setLoadingVisible(true)
            }
            .doOnError {
                viewState.setLoadingVisible(false)
            }
            .subscribe({ authResult ->
                handleAuthorize(authResult)
            }, { error ->
                handleTotpError(error)
            })
            .apply { disposeLater() }
    }

    private fun handleAuthorize(authResult: AuthResult) {
        when (authResult) {
            is AuthResult.MultiFactorRequired -> error("Unsupported MultiFactor flow")
            is AuthResult.SessionConfirmed -> {
                authEventDispatcher.dispatchEvent(AuthEvent.AuthorizationSuccess)
            }
        }
    }
    // endregion

    // region HandleTotpError
    private fun handleTotpError(error: Throwable) {
        // PushAlreadySent and IncorrectTotpCode leave the screen as it is.
        // TooManyIncorrectAttempts without a ban end time does nothing. Unknown shows the generic
        // error dialog.
        when (val totpError = totpErrorFactory.fromException(error)) {
            is TotpError.PushAlreadySent -> {
            }
            is TotpError.UserNotSubscribed -> {
                viewState.navigateReplaceTo(Screens.TotpEnterCode, context)
            }
            is TotpError.IncorrectTotpCode -> {
            }
            is TotpError.TooManyIncorrectAttempts -> {
                totpError.banEndedAt?.let { banEndedAt ->
                    navigateTotpBan(banEndedAt)
                }
            }
            is TotpError.Unknown -> {
                viewState.setError(
                    R.string.ru_brirolor_auth_error_unknown_title,
                    R.string.ru_brirolor_auth_error_unknown_message
                )
            }
        }.exhaustive
    }
    // endregion

    // region Navigation
    private fun navigateTotpBan(banEndedAt: OffsetDateTime) {
        // The back stack is reset to Auth before the ban screen is pushed, so going back from the
        // ban screen lands on Auth.
        viewState.newRootScreen(Screens.Auth)
        viewState.navigateTo(Screens.TotpBan, TotpBanContext(banEndedAt, context))
    }

    private fun navigateTotpCancel() {
        viewState.navigateReplaceTo(Screens.TotpCancel, context)
    }
    // endregion

    private companion object {

        /**
         * For example, TimeUnit.SECONDS.toSeconds(60) returns 60, so this holds 60 seconds.
         */
        val REPEAT_TIMEOUT_SECONDS: Long = TimeUnit.SECONDS.toSeconds(60)

    }

}
