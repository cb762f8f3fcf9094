/*
 * Handles login errors whose specific failures arrive as HTTP bad-request responses rather than
 * the forbidden responses DefaultDataErrorHandler checks. Each override parses the throwable into
 * a password or phone error model and hands the mapped AuthError to errorFunc. Unparsed or other
 * failures go to the inherited handle with the common auth string, so exactly one callback runs.
 */
package ru.brirolor.auth.presentation.common

import ru.brirolor.auth.R
import ru.brirolor.auth.extensions.isHttpBadRequest
import ru.brirolor.auth.network.model.ApiOpenIdPassError
import ru.brirolor.auth.network.model.ApiOpenIdPhoneError
import ru.brirolor.auth.presentation.login.AuthError

internal class OpenIdDataErrorHandler: DataErrorHandler() {

    override fun handleLogin(
        throwable: Throwable,
        errorFunc: (AuthError) -> Unit,
        messageFunc: (Int) -> Unit
    ) {
        // A null from fromException, or any error other than a bad request, reaches the fallback
        // below. The return inside let keeps both callbacks from firing.
        if (throwable.isHttpBadRequest()) {
            ApiOpenIdPassError.fromException(throwable)?.let {
                errorFunc(it.getError())
                return
            }
        }
        handle(throwable, messageFunc, R.string.ru_brirolor_auth_error_auth_common)
    }

    override fun handleLoginPhone(
        throwable: Throwable,
        errorFunc: (AuthError) -> Unit,
        messageFunc: (Int) -> Unit
    ) {
        // Same parse-then-fallback order as handleLogin, parsed as ApiOpenIdPhoneError.
        if (throwable.isHttpBadRequest()) {
            ApiOpenIdPhoneError.fromException(throwable)?.let {
                errorFunc(it.getError())
                return
            }
        }
        handle(throwable, messageFunc, R.string.ru_brirolor_auth_error_auth_common)
    }

    /**
     * There is no else branch, so this compiles only while the four listed cases cover every
     * ApiOpenIdPassError value. Three of them share the incorrect user-or-password pair.
     */
    private fun ApiOpenIdPassError.getError(): AuthError {
        return when (this) {
            ApiOpenIdPassError.IncorrectUserOrPass,
            ApiOpenIdPassError.UserNotFound,
            ApiOpenIdPassError.BadPassword -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_openid_auth_incorrect_user_or_pass_title,
                messageRes = R.string.ru_brirolor_auth_error_openid_auth_incorrect_user_or_pass_message
            )
            ApiOpenIdPassError.TooManyIncorrectAttempts -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_openid_auth_too_many_attempts_title,
                messageRes = R.string.ru_brirolor_auth_error_openid_auth_too_many_attempts_message
            )
        }
    }

    /**
     * Strings are reused across flows: PhoneNotFound shows the phone-auth pair, and WrongCode
     * shows the incorrect-code pair also used for TOTP. Any unlisted case falls to the
     * unknown-error pair.
     */
    private fun ApiOpenIdPhoneError.getError(): AuthError {
        return when(this) {
            ApiOpenIdPhoneError.TooManyIncorrectAttempts -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_openid_auth_too_many_attempts_title,
                messageRes = R.string.ru_brirolor_auth_error_openid_auth_too_many_attempts_message
            )
            ApiOpenIdPhoneError.PhoneNotFound -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_phone_auth_phone_not_found_title,
                messageRes = R.string.ru_brirolor_auth_error_phone_auth_phone_not_found_message
            )
            ApiOpenIdPhoneError.PhoneNotUniq -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_openid_phone_not_unique_title,
                messageRes = R.string.ru_brirolor_auth_error_openid_phone_not_unique_message
            )
            ApiOpenIdPhoneError.WrongCode -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_incorrect_code_title,
                messageRes = R.string.ru_brirolor_auth_error_incorrect_code_message
            )
            else -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_unknown_title,
                messageRes = R.string.ru_brirolor_auth_error_unknown_message
            )
        }
    }

}
