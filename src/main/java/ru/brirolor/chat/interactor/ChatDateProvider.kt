/*
 * Wraps clock reads so callers obtain nanoTime and the current Date from one injectable object.
 */
package ru.brirolor.chat.interactor

import java.util.Date

internal class ChatDateProvider {

    val nanoTime: Long
        get() = System.nanoTime()

    val currentDate: Date
        get() = Date()
}
