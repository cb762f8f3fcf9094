/*
 * Supplies the current date and epoch milliseconds from the system clock.
 */
package ru.brirolor.mercury.interactor

import java.util.Date

class DateTimeProvider {

    fun getCurrentDate() : Date {
        return Date()
    }

    fun getCurrentTime() : Long {
        return System.currentTimeMillis()
    }

}
