/*
 * Stores a duration as whole seconds: 12 HOURS gives 43200, and sub-second parts truncate.
 */
package ru.brirolor.updater

import java.util.concurrent.TimeUnit

class UpdateInterval(duration: Long, timeUnit: TimeUnit) {
    val seconds: Long

    init {
        this.seconds = TimeUnit.SECONDS.convert(duration, timeUnit)
    }
}
