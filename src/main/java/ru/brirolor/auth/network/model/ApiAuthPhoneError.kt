/*
 * Works out which phone-code error a failed call carries by finding a constant's key inside the
 * exception's HTTP message, ignoring case.
 */
package ru.brirolor.auth.network.model

import ru.brirolor.auth.extensions.httpExceptionMessage

enum class ApiAuthPhoneError(val key: String) {
    PhoneNotFound("PhoneNotFound"),
    PhoneFormatWrong("BadPhone"),
    PhoneCodeWrong("WrongCode"),
    PhoneCodeTooFast("TooFast"),
    PhoneCodeExpired("CodeExpired"),
    PhoneCodeTooManyIncorrectAttempts("TooManyIncorrectAttempts");

    companion object {
        fun fromException(exception: Throwable): ApiAuthPhoneError? {
            val message = exception.httpExceptionMessage
            // Null on an empty message; otherwise the first match in declaration order, so a
            // message holding both "TooFast" and "WrongCode" yields PhoneCodeWrong.
            return if (message.isEmpty()) null
            else values().find { message.contains(it.key, ignoreCase = true) }
        }
    }
}
