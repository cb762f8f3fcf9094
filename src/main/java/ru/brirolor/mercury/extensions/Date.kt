/*
 * Formats a Date with the formatter held by a DateFormat value.
 */
package ru.brirolor.mercury.extensions

import java.util.Date

fun Date.format(format: DateFormat): String {
    return format.formatter.format(this)
}
