/*
 * Works out which error a failed OpenID password login carries by finding a snake_case key inside
 * the exception's HTTP message.
 */
package ru.brirolor.auth.network.model

import ru.brirolor.auth.extensions.httpExceptionMessage

enum class ApiOpenIdPassError(val key: String) {
    UserNotFound("user_not_found"),
    BadPassword("bad_password"),
    IncorrectUserOrPass("incorrect_user_or_pass"),
    TooManyIncorrectAttempts("too_many_incorrect_attempts");

    companion object {
        fun fromException(exception: Throwable): ApiOpenIdPassError? {
            val message = exception.httpExceptionMessage
            // An empty message gives null; otherwise the first constant in declaration order whose
            // key occurs in the message, ignoring case.
            return if (message.isEmpty()) null
            else values().find { message.contains(it.key, ignoreCase = true) }
        }
    }
}
