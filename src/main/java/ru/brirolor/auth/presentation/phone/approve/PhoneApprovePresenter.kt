/*
 * Runs the SMS-code confirmation step of phone sign-in, for both a plain login and a multi-factor
 * flow. On first attach a login starts the resend countdown at once, while a multi-factor flow
 * first requests an SMS and starts the countdown only once that succeeds. A six-character code
 * typed into the view is sent to the interactor. A confirmed session is tracked in analytics and
 * then dispatched as a success event. Every Rx chain delivers on the UI thread, and each
 * subscription is registered with disposeLater.
 */
package ru.brirolor.auth.presentation.phone.approve

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.brirolor.auth.R
import ru.brirolor.auth.common.AuthEvent
import ru.brirolor.auth.common.AuthEventDispatcher
import ru.brirolor.auth.config.AuthAnalytics
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler

@InjectViewState
internal class PhoneApprovePresenter(
    private val approveFlow: PhoneApproveFlow,
    private val authAnalytics: AuthAnalytics,
    private val authEventDispatcher: AuthEventDispatcher,
    private val authInteractor: AuthInteractor,
    private val dataErrorHandler: DataErrorHandler
) : BasePresenter<PhoneApproveView>() {

    companion object {
        /**
         * This is 120 seconds, so the countdown shows values from 120 down to 0.
         */
        private val REPEAT_TIMEOUT_SECONDS: Long = TimeUnit.MINUTES.toSeconds(2)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // In a login flow the code is already on its way, so only the timer starts. In a
        // multi-factor flow the SMS is sent here first.
        when (approveFlow) {
            is PhoneApproveFlow.Login -> startRepeatCountdown()
            is PhoneApproveFlow.MultiFactor -> repeatSmsCode()
        }

        val formattedPhone: String = createFormattedPhone(approveFlow.phone)
        // This matches the six-character length checked in setSmsCode and postSmsCode.
        viewState.setCodeMaxLength(6)
        viewState.setDescriptionPhoneNumber(formattedPhone)
    }

    fun navigateAuth() {
        viewState.newRootScreen(Screens.Auth)
    }

    fun setSmsCode(value: String) {
        // Shorter or longer input only clears an earlier error. Exactly six characters submits the
        // code right away.
        if (value.length != 6) {
            viewState.setCodeError(error = null)
            return
        }
        onLoginSmsCodeComplete(value, approveFlow)
    }

    fun postSmsCode(value: String) {
        // This only reports a short code. A full code was already submitted through setSmsCode.
        if (value.length != 6) {
            viewState.setCodeError(error = R.string.ru_brirolor_auth_error_auth_phone_code_short)
        }
    }

    // Expression form keeps the when exhaustive over all flows
    fun repeatSmsCode(): Unit = when (approveFlow) {
        is PhoneApproveFlow.Login -> onLoginRepeatSmsCode(approveFlow.phone)
        is PhoneApproveFlow.MultiFactor -> onLoginRepeatSmsCode(
            phone = approveFlow.phone,
            partialFactorToken = approveFlow.partialFactorToken
        )
    }

    /**
     * partialFactorToken stays null for the login flow.
     */
    private fun onLoginRepeatSmsCode(phone: String, partialFactorToken: String? = null) {
        authInteractor
            .authorizeWithPhone(phone, partialFactorToken)
            .observeOnUi()
            .doOnSubscribe {
                viewState.hideKeyboard()
                viewState.setCodeError(error = null)
                viewState.setLoadingVisible(isVisible = true)
                // The repeat button stays hidden until the request fails, or until the countdown
                // started on success finishes.
                viewState.setRepeatCodeVisible(isVisible = false)
            }
            .doOnError {
                viewState.setRepeatCodeVisible(isVisible = true)
            }
            .doOnTerminate {
                viewState.setLoadingVisible(isVisible = false)
            }
            .subscribe(
                {
                    // A successful resend restarts the two-minute wait.
                    startRepeatCountdown()
                },
                { throwable ->
                    dataErrorHandler.handleLoginPhone(throwable, viewState::setError, viewState::showMessage)
                }
            )
            .disposeLater()
    }

    private fun onLoginSmsCodeComplete(smsCode: String, flow: PhoneApproveFlow) {
        authInteractor
            .approvePhoneAuthorization(flow.phone, smsCode)
            .observeOnUi()
            .doOnSubscribe {
                viewState.hideKeyboard()
                viewState.setCodeError(error = null)
            }
            .doOnSubscribe {
                viewState.setLoadingVisible(isVisible = true)
            }
            .doAfterTerminate {
                viewState.setLoadingVisible(isVisible = false)
            }
            .subscribe(
                { authResult ->
                    handleAuthorize(authResult, authAnalytics::trackAuthorizationWithPhone)
                },
                { throwable ->
                    dataErrorHandler.handleLoginPhone(throwable, viewState::setError, viewState::showMessage)
                }
            )
            .disposeLater()
    }

    private fun handleAuthorize(result: AuthResult, trackAuthorizationFunction: (userId: String, phone: String) -> Unit) {
        // This screen cannot complete a second factor, so it only shows a dialog.
        when (result) {
            is AuthResult.MultiFactorRequired -> {
                viewState.showUnsupportedFactorDialog()
            }
            is AuthResult.SessionConfirmed -> {
                // Analytics is recorded before the success event reaches listeners.
                trackAuthorizationFunction(authInteractor.getUserId(), approveFlow.phone)
                authEventDispatcher.dispatchEvent(AuthEvent.AuthorizationSuccess)
            }
        }
    }

    private fun startRepeatCountdown() {
        // The interval emits 0, 1, 2 and so on, which maps to 120, 119 and onward. takeUntil
        // passes the 0 through and then completes, so 121 ticks end on "00:00". The terminate step
        // then brings back the repeat button.
        val repeatCountdown: Observable<String> = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .map { REPEAT_TIMEOUT_SECONDS - it }
            .takeUntil { it == 0L }
            .map(::createRepeatCountdownTime)
        repeatCountdown
            .observeOnUi()
            .doOnSubscribe {
                viewState.setRepeatCodeVisible(isVisible = false)
                viewState.setRepeatCountdownVisible(isVisible = true)
            }
            .doOnTerminate {
                viewState.setRepeatCodeVisible(isVisible = true)
                viewState.setRepeatCountdownVisible(isVisible = false)
            }
            .subscribe(
                { time ->
                    viewState.setRepeatCountdownTime(time = time)
                },
                { throwable ->
                    dataErrorHandler.handle(throwable)
                }
            )
            .disposeLater()
    }

    private fun createFormattedPhone(phone: String): String {
        val builder = StringBuilder()
        // Separators go before the digit at each index. For example, "79161234567" becomes "+7 916
        // 123-45-67". An empty phone yields an empty string with no plus sign.
        phone.forEachIndexed { index, char ->
            if (index == 0) {
                builder.append('+')
            }
            if (index == 1 || index == 4) {
                builder.append(' ')
            }
            if (index == 7 || index == 9) {
                builder.append('-')
            }
            builder.append(char)
        }
        return builder.toString()
    }

    private fun createRepeatCountdownTime(seconds: Long): String {
        // For the 0 to 120 seconds used here: 75 gives minutes 1 and 75 % 60 = 15, so "01:15". 45
        // gives minutes 0 and falls through to 45, so "00:45". 120 gives 120 % 120 = 0, so
        // "02:00".
        val minutes = TimeUnit.MINUTES.convert(seconds, TimeUnit.SECONDS)
        val minutesInSeconds = TimeUnit.SECONDS.convert(minutes, TimeUnit.MINUTES)
        val time = if (minutesInSeconds != 0L) {
            seconds % minutesInSeconds
        } else {
            seconds
        }
        return "${minutes.toString().padStart(2, '0')}:${time.toString().padStart(2, '0')}"
    }

}
