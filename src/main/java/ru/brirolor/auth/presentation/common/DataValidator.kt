/*
 * Normalizes and checks phone input: purifyMobilePhone strips every non-digit, including the plus
 * sign. For example, "+7 (912) 345-67-89" becomes "79123456789", which takes the 11-character
 * branch of isValidMobilePhone.
 */
package ru.brirolor.auth.presentation.common

internal class DataValidator {

    private val mobilePhoneReplacePattern = "[^\\d]".toRegex()

    fun purifyMobilePhone(value: String): String {
        return value.replace(mobilePhoneReplacePattern, "")
    }

    // Accepts "+7" followed by 10 digits, or 11 digits starting with 7 or 8
    fun isValidMobilePhone(value: String): Boolean {
        return if (value.length == 12) {
            value.startsWith("+7") && value.substring(2).all { it.isDigit() }
        } else {
            value.length == 11 && (value.startsWith("7") || value.startsWith("8"))
        }
    }
}
