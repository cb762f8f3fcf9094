/*
 * Turns errors into localized messages: handle picks a string by error type, the other entry
 * points use fixed strings, and every path but the operation-code one logs before calling the
 * display callback.
 */
package ru.brirolor.mercury.presentation.common

import android.content.res.Resources
import androidx.annotation.StringRes
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import ru.brirolor.mercury.R
import ru.brirolor.mercury.entity.DocumentOperationErrorCode
import ru.brirolor.mercury.extensions.isHttpInternalError
import ru.brirolor.mercury.extensions.isHttpUnauthorized
import timber.log.Timber

class DataErrorHandler(private val resources: Resources) {

    fun handle(
        throwable: Throwable,
        displayFunc: ((String) -> Unit)? = null,
        defaultMessageId: Int? = null
    ) {
        // With no callback the error is only logged.
        handleErrorInternal(throwable, displayFunc, createErrorMessage(throwable, defaultMessageId))
    }

    fun handleUtilization(throwable: Throwable, displayFunc: (String) -> Unit) {
        handleErrorInternal(throwable, displayFunc, R.string.document_utilization_error)
    }

    fun handleUtilizationOperation(
        operationErrorCode: DocumentOperationErrorCode,
        displayFunc: (String) -> Unit
    ) {
        when (operationErrorCode) {
            // Only Disconnected shows the utilization message; other codes do nothing, and nothing
            // is logged.
            DocumentOperationErrorCode.Disconnected, ->
                displayFunc(resources.getString(R.string.document_utilization_error))
            else -> Unit
        }
    }

    fun handleLocationInfo(throwable: Throwable, displayFunc: (String) -> Unit) {
        handleErrorInternal(throwable, displayFunc, R.string.location_info_error_load)
    }

    private fun createErrorMessage(throwable: Throwable, @StringRes defaultMessageId: Int?): Int {
        // The caller's default, or else the generic string, applies only when no I/O or HTTP case
        // matches.
        return when {
            // I/O errors are checked first: a SocketTimeoutException maps to the unreachable
            // message, an SSLException to untrusted, and any other IOException to disconnected.
            throwable is IOException -> when (throwable) {
                is SocketTimeoutException -> R.string.error_network_unreachable
                is SSLException -> R.string.error_network_untrusted
                else -> R.string.error_network_disconnected
            }
            throwable.isHttpInternalError ->
                R.string.error_network_internal
            throwable.isHttpUnauthorized ->
                R.string.error_network_unauthorized
            else ->
                defaultMessageId ?: R.string.error_network_default
        }
    }

    private fun handleErrorInternal(
        throwable: Throwable,
        displayFunc: ((String) -> Unit)?,
        @StringRes messageId: Int
    ) {
        val message = resources.getString(messageId)
        // Passing the message as the argument of %s keeps any percent sign in it from being read
        // as a format.
        Timber.e(throwable, "%s", message)
        // A failing callback is logged at debug level instead of being thrown to the caller.
        try {
            displayFunc?.invoke(message)
        } catch (throwable: Throwable) {
            Timber.d(throwable, "Display error message failed")
        }
    }
}
