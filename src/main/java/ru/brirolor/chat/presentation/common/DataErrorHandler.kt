/*
 * Logs every failure through ChatLogger first. When a callback is given, it then turns the failure
 * into a string resource id and passes it on. handle covers general data errors and falls back to
 * a default network message. handleChatError maps socket error codes, and handleFileUpload checks
 * issue and file problems before the network checks. The shared createErrorMessage tests its
 * branches in order, so the first matching kind decides the message.
 */
package ru.brirolor.chat.presentation.common

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import retrofit2.HttpException
import ru.brirolor.chat.ChatLogger
import ru.brirolor.chat.ChatMissingIssueException
import ru.brirolor.chat.R
import ru.brirolor.chat.extensions.isFileNotFoundError
import ru.brirolor.chat.extensions.isFileSystemError
import ru.brirolor.chat.extensions.isHttpInternalError
import ru.brirolor.chat.extensions.isHttpUnauthorized
import ru.brirolor.chat.network.model.ApiChatError
import ru.brirolor.chat.network.model.ApiChatErrorCode

/**
 * Logs failures and maps them to string resources for the view.
 */
internal class DataErrorHandler(private val logger: ChatLogger) {

    /**
     * With a null messageFunc the failure is only logged.
     */
    fun handle(throwable: Throwable, messageFunc: ((Int) -> Unit)? = null) {
        logger.error("Chat data error", throwable)
        // Example: an HttpException with code 503 matches no network branch and gets the
        // internal-error string. A throwable of no known kind gets the default network string.
        messageFunc?.invoke(createErrorMessage(throwable) ?: R.string.ru_brirolor_chat_error_network_default)
    }

    fun handleChatError(error: ApiChatError, messageFunc: (Int) -> Unit) {
        // The description is wrapped in an IllegalStateException so the logger receives a
        // throwable carrying the message.
        logger.error("Chat service error: ${error.code}", IllegalStateException(error.description))
        messageFunc(
            when (error.code) {
                ApiChatErrorCode.BadRequest -> R.string.ru_brirolor_chat_error_socket_bad_request
                ApiChatErrorCode.GatewayError -> R.string.ru_brirolor_chat_error_socket_gateway_error
                ApiChatErrorCode.InvalidState -> R.string.ru_brirolor_chat_error_socket_invalid_state
                ApiChatErrorCode.Unauthenticated -> R.string.ru_brirolor_chat_error_socket_unauthenticated
                ApiChatErrorCode.Throttled -> R.string.ru_brirolor_chat_error_socket_throttled
                ApiChatErrorCode.TooManyConnections -> R.string.ru_brirolor_chat_error_socket_too_many_connections
                // A null code gets the default socket message.
                null -> R.string.ru_brirolor_chat_error_socket_default
            }
        )
    }

    fun handleFileUpload(throwable: Throwable, messageFunc: (Int) -> Unit) {
        logger.error("Chat file upload error", throwable)
        // File errors are checked first: a missing file is an IOException too.
        messageFunc(
            when {
                // A missing issue is checked ahead of every file and network check.
                throwable is ChatMissingIssueException -> R.string.ru_brirolor_chat_error_file_upload_issue_missing
                isFileNotFoundError(throwable) -> R.string.ru_brirolor_chat_error_file_upload_file_not_found
                // NoSuchFileException is also a FileSystemException, but the branch above catches
                // it first.
                isFileSystemError(throwable) -> R.string.ru_brirolor_chat_error_file_upload_filesystem
                else -> createErrorMessage(throwable) ?: R.string.ru_brirolor_chat_error_file_upload
            }
        )
    }

    /**
     * Network failures win over HTTP status; null when the failure is none of the known kinds.
     */
    private fun createErrorMessage(e: Throwable): Int? = when {
        // SocketTimeoutException and SSLException are IOExceptions, so they must come before the
        // IOException branch. Otherwise they would get the disconnected message.
        e is SocketTimeoutException -> R.string.ru_brirolor_chat_error_network_unreachable
        e is SSLException -> R.string.ru_brirolor_chat_error_network_untrusted
        e is IOException -> R.string.ru_brirolor_chat_error_network_disconnected
        // Only 500 through 504; a 505 falls through to the protocol branch below.
        isHttpInternalError(e) -> R.string.ru_brirolor_chat_error_network_internal
        // Only status 401 matches here.
        isHttpUnauthorized(e) -> R.string.ru_brirolor_chat_error_network_unauthorized
        // Any other HTTP status, such as 404, and malformed JSON share the protocol message.
        e is HttpException || e is JsonParseException -> R.string.ru_brirolor_chat_error_network_protocol
        else -> null
    }
}
