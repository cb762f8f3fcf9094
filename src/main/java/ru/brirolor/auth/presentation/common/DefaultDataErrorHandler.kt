/*
 * Handles login errors for the password and phone flows when the server reports them as HTTP
 * forbidden responses. Both overrides try to parse the throwable into an error model. A parsed
 * value becomes a title/message AuthError for errorFunc. Anything else goes through the inherited
 * handle with the common auth string as default, so exactly one callback runs per call.
 */
package ru.brirolor.auth.presentation.common

import ru.brirolor.auth.R
import ru.brirolor.auth.extensions.isHttpForbidden
import ru.brirolor.auth.network.model.ApiAuthError
import ru.brirolor.auth.network.model.ApiAuthPhoneError
import ru.brirolor.auth.presentation.extensions.exhaustive
import ru.brirolor.auth.presentation.login.AuthError

internal class DefaultDataErrorHandler: DataErrorHandler() {

    override fun handleLogin(
        throwable: Throwable,
        errorFunc: (AuthError) -> Unit,
        messageFunc: (Int) -> Unit
    ) {
        // The return inside let exits handleLogin and skips the fallback. If fromException yields
        // null, even a forbidden error falls through to handle.
        if (throwable.isHttpForbidden()) {
            ApiAuthError.fromException(throwable)?.let {
                errorFunc(it.getError())
                return
            }
        }
        // The auth_common string is shown only when none of handle's network, server-error and
        // unauthorized checks match first.
        handle(throwable, messageFunc, R.string.ru_brirolor_auth_error_auth_common)
    }

    override fun handleLoginPhone(
        throwable: Throwable,
        errorFunc: (AuthError) -> Unit,
        messageFunc: (Int) -> Unit
    ) {
        // Same parse-or-fallback order as handleLogin, using ApiAuthPhoneError for the phone flow.
        if (throwable.isHttpForbidden()) {
            ApiAuthPhoneError.fromException(throwable)?.let {
                errorFunc(it.getError())
                return
            }
        }
        handle(throwable, messageFunc, R.string.ru_brirolor_auth_error_auth_common)
    }

    /**
     * UserNotFound, BadPassword and WrongCredentials share one incorrect user-or-password pair, so
     * the screen does not say which of the three the server reported. Any case not listed falls to
     * the unknown-error pair.
     */
    private fun ApiAuthError.getError(): AuthError {
        return when (this) {
            ApiAuthError.UserNotFound,
            ApiAuthError.BadPassword,
            ApiAuthError.WrongCredentials -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_pass_auth_incorrect_user_or_pass_title,
                messageRes = R.string.ru_brirolor_auth_error_pass_auth_incorrect_user_or_pass_message
            )

            ApiAuthError.PasswordNotSet ->AuthError(
                titleRes = R.string.ru_brirolor_auth_error_pass_auth_password_not_set_title,
                messageRes = R.string.ru_brirolor_auth_error_pass_auth_password_not_set_message
            )

            ApiAuthError.TooManyIncorrectAttempts -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_pass_auth_too_many_attempts_title,
                messageRes = R.string.ru_brirolor_auth_error_pass_auth_too_many_attempts_message
            )

            else ->AuthError(
                titleRes = R.string.ru_brirolor_auth_error_unknown_title,
                messageRes = R.string.ru_brirolor_auth_error_unknown_message
            )
        }
    }

    /**
     * There is no else branch, so the when compiles only while its six branches cover every
     * ApiAuthPhoneError value. A new case therefore needs a mapping here.
     */
    private fun ApiAuthPhoneError.getError(): AuthError {
        return when (this) {
            ApiAuthPhoneError.PhoneFormatWrong -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_bad_phone_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_bad_phone_message
            )
            ApiAuthPhoneError.PhoneNotFound -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_phone_not_found_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_phone_not_found_message
            )
            ApiAuthPhoneError.PhoneCodeTooFast -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_too_fast_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_too_fast_message
            )
            ApiAuthPhoneError.PhoneCodeExpired -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_code_expired_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_code_expired_message
            )
            ApiAuthPhoneError.PhoneCodeTooManyIncorrectAttempts -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_too_many_attempts_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_too_many_attempts_message
            )
            ApiAuthPhoneError.PhoneCodeWrong -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_wrong_code_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_wrong_code_message
            )
        }.exhaustive
    }

}
