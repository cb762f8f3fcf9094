/*
 * Turns failures from auth requests into user-facing string resources and passes them to callbacks
 * instead of returning them. Subclasses decide how the login and phone-login errors are parsed.
 * The shared code here maps transport and HTTP failures to a single message id, and maps TOTP and
 * restore errors to title/message pairs. The concrete entry points here each call exactly one of
 * their callbacks, or none when the optional messageFunc is null.
 */
package ru.brirolor.auth.presentation.common

import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

import ru.brirolor.auth.R
import ru.brirolor.auth.entity.TotpError
import ru.brirolor.auth.extensions.isHttpForbidden
import ru.brirolor.auth.extensions.isHttpServerError
import ru.brirolor.auth.extensions.isHttpUnauthorized
import ru.brirolor.auth.network.model.ApiRestoreError
import ru.brirolor.auth.presentation.extensions.exhaustive
import ru.brirolor.auth.presentation.login.AuthError

internal abstract class DataErrorHandler {

    abstract fun handleLogin(throwable: Throwable, errorFunc: (AuthError) -> Unit, messageFunc: (Int) -> Unit)

    abstract fun handleLoginPhone(throwable: Throwable, errorFunc: (AuthError) -> Unit, messageFunc: (Int) -> Unit)

    /**
     * defaultMessage is used only when the throwable is not an IOException and does not match the
     * server-error or unauthorized checks. If there is no default, the generic network string is
     * used. With a null messageFunc, the message is still resolved but nothing is shown.
     */
    fun handle(throwable: Throwable, messageFunc: ((Int) -> Unit)? = null, defaultMessage: Int? = null) {
        val resolvedMessage = createErrorMessage(throwable, defaultMessage)
        handleErrorInternal(messageFunc, resolvedMessage)
    }

    fun handleTotpEnterCode(error: TotpError, errorFunc: (AuthError) -> Unit) {
        errorFunc(error.getError())
    }

    /**
     * A forbidden response that ApiRestoreError.fromException can parse goes to errorFunc, and the
     * return inside let leaves handleRestore so no message follows. If the parse returns null, the
     * call falls through to the generic path with the restore default.
     */
    fun handleRestore(throwable: Throwable, errorFunc: (AuthError) -> Unit, messageFunc: (Int) -> Unit) {
        if (throwable.isHttpForbidden()) {
            ApiRestoreError.fromException(throwable)?.let {
                errorFunc(it.getError())
                return
            }
        }
        handle(throwable, messageFunc, R.string.ru_brirolor_auth_error_restore_common)
    }

    protected fun handleErrorInternal(messageFunc: ((Int) -> Unit)?, resolvedMessage: Int) {
        messageFunc?.invoke(resolvedMessage)
    }

    /**
     * Branch order matters because the IOException check runs first. A SocketTimeoutException maps
     * to the unreachable string and an SSLException to the untrusted string. Any other
     * IOException, such as a ConnectException, becomes the disconnected string.
     */
    private fun createErrorMessage(e: Throwable, defaultMessage: Int?): Int {
        return when {
            e is IOException -> when (e) {
                is SocketTimeoutException -> R.string.ru_brirolor_auth_error_network_unreachable
                is SSLException -> R.string.ru_brirolor_auth_error_network_untrusted
                else -> R.string.ru_brirolor_auth_error_network_disconnected
            }
            e.isHttpServerError() -> R.string.ru_brirolor_auth_error_network_internal
            e.isHttpUnauthorized() -> R.string.ru_brirolor_auth_error_network_unauthorized
            defaultMessage != null -> {
                defaultMessage
            }
            else -> {
                R.string.ru_brirolor_auth_error_network_default
            }
        }
    }

    /**
     * Only IncorrectTotpCode gets a specific title and message; every other TotpError falls to the
     * unknown-error pair.
     */
    private fun TotpError.getError(): AuthError {
        return when (this) {
            is TotpError.IncorrectTotpCode -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_incorrect_code_title,
                messageRes = R.string.ru_brirolor_auth_error_incorrect_code_message
            )
            else -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_unknown_title,
                messageRes = R.string.ru_brirolor_auth_error_unknown_message
            )
        }
    }

    /**
     * There is no else branch, so this compiles only while the three listed cases cover every
     * ApiRestoreError value.
     */
    private fun ApiRestoreError.getError(): AuthError {
        return when(this) {
            ApiRestoreError.BadEmail -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_restore_pass_bad_email_title,
                messageRes = R.string.ru_brirolor_auth_error_restore_pass_bad_email_message
            )
            ApiRestoreError.EmailNotFound -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_restore_pass_email_not_found_title,
                messageRes = R.string.ru_brirolor_auth_error_restore_pass_email_not_found_message
            )
            ApiRestoreError.TooFast -> AuthError(
                titleRes = R.string.ru_brirolor_auth_error_restore_pass_too_fast_title,
                messageRes = R.string.ru_brirolor_auth_error_restore_pass_too_fast_message
            )
        }.exhaustive
    }
}
