/*
 * Works out which error a failed OpenID phone request carries by finding a snake_case key inside
 * the exception's HTTP message, ignoring case.
 */
package ru.brirolor.auth.network.model

import ru.brirolor.auth.extensions.httpExceptionMessage

enum class ApiOpenIdPhoneError(val key: String) {
    PhoneNotUniq("found_several_users_by_phone_number"),
    TooFast("too_many_queries_in_the_last_time"),
    BadPhone("bad_phone"),
    PhoneNotFound("phone_not_found"),
    CodeExpired("code_expired"),
    WrongCode("wrong_code"),
    TooManyIncorrectAttempts("too_many_incorrect_attempts");

    companion object {
        fun fromException(exception: Throwable): ApiOpenIdPhoneError? {
            val message = exception.httpExceptionMessage
            // Null on an empty message; otherwise the first match in declaration order, so a
            // message containing both "bad_phone" and "wrong_code" yields BadPhone.
            return if (message.isEmpty()) null
            else values().find { message.contains(it.key, ignoreCase = true) }
        }
    }
}
