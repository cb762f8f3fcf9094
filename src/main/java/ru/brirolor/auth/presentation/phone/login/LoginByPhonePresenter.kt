/*
 * Drives the phone login screen. The view passes raw input to setPhoneNumber, which cleans and
 * checks it and turns the authorise button on or off. authorize sends the stored number to the
 * interactor, moves to the phone approval screen on success and passes failures to the error
 * handler. The stored phoneNumber is the only state the two entry points share, so authorize does
 * nothing until setPhoneNumber has run at least once.
 */
package ru.brirolor.auth.presentation.phone.login

import ru.brirolor.auth.R
import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler
import ru.brirolor.auth.presentation.common.DataValidator
import ru.brirolor.auth.presentation.phone.approve.PhoneApproveFlow
import moxy.InjectViewState

@InjectViewState
internal class LoginByPhonePresenter(
    private val dataValidator: DataValidator,
    private val authInteractor: AuthInteractor,
    private val dataErrorHandler: DataErrorHandler
) : BasePresenter<LoginByPhoneView>() {

    /**
     * Holds the cleaned number from the latest setPhoneNumber call, valid or not, and stays null
     * until the first call.
     */
    private var phoneNumber: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The button starts disabled because nothing has been entered yet; setPhoneNumber enables
        // it once the input passes validation.
        viewState.setAuthoriseEnabled(false)
    }

    fun authorize() {
        phoneNumber?.let {
            // The number is checked again here because setPhoneNumber stores the cleaned value
            // even when it fails validation.
            if (!dataValidator.isValidMobilePhone(it)) {
                // An invalid number sends no request and shows the format error on the field.
                // Otherwise the spinner is shown on subscribe and hidden on terminate, which runs
                // on both completion and error. The error handler gets the view's setError and
                // showMessage so that it can pick how to report the failure.
                viewState.showPhoneError(R.string.ru_brirolor_auth_error_auth_phone_wrong_format)
            } else {
                (authInteractor.authorizeWithPhone(it)
                    .observeOnUi()
                    .doOnSubscribe { viewState.setLoadingVisible(true) }
                    .doOnTerminate { viewState.setLoadingVisible(false) }
                    .subscribe(
                        {
                            // A Completable's completion callback takes no argument, so `it` here
                            // is still the phone number from the outer let.
                            viewState.navigateTo(Screens.ApprovePhone, PhoneApproveFlow.Login(it))
                        },
                        { error ->
                            dataErrorHandler.handleLoginPhone(
                                error,
                                viewState::setError,
                                viewState::showMessage
                            )
                        }
                    )
                ).disposeLater()
            }
        }
    }

    fun setPhoneNumber(value: String) {
        val purified = dataValidator.purifyMobilePhone(value)
        val isValid = dataValidator.isValidMobilePhone(purified)

        // Each edit clears any earlier format error, even when the new input is still invalid.
        viewState.showPhoneError(null)
        viewState.setAuthoriseEnabled(isValid)

        phoneNumber = purified
    }

}
