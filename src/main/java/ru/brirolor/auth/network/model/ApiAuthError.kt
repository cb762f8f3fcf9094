/*
 * Works out which auth error a failed call carries by searching the exception's HTTP message for
 * each constant's key, ignoring case.
 */
package ru.brirolor.auth.network.model

import ru.brirolor.auth.extensions.httpExceptionMessage

enum class ApiAuthError(val key: String) {
    BadPassword("BadPassword"),
    UserNotFound("UserNotFound"),
    PasswordNotSet("PasswordNotSet"),
    WrongCredentials("IncorrectUserOrPass"),
    EmailNotFound("EmailNotFound"),
    TooManyIncorrectAttempts("TooManyIncorrectAttempts");

    companion object {
        fun fromException(exception: Throwable): ApiAuthError? {
            val message = exception.httpExceptionMessage
            // An empty message gives null; otherwise the first constant in declaration order whose
            // key appears anywhere in the message wins.
            return if (message.isEmpty()) null
            else values().find { message.contains(it.key, ignoreCase = true) }
        }
    }
}
