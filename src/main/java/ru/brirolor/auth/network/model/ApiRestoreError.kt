/*
 * Works out which error a failed restore request carries from the exception's HTTP message. It
 * gives null when the message is empty; otherwise it returns the first constant whose key occurs
 * in it, ignoring case.
 */
package ru.brirolor.auth.network.model

import ru.brirolor.auth.extensions.httpExceptionMessage

enum class ApiRestoreError(val key: String) {
    TooFast("TooFast"),
    BadEmail("BadEmail"),
    EmailNotFound("EmailNotFound");

    companion object {
        fun fromException(exception: Throwable): ApiRestoreError? {
            val message = exception.httpExceptionMessage
            return if (message.isEmpty()) null
            else values().find { message.contains(it.key, ignoreCase = true) }
        }
    }
}
