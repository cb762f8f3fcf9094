/*
 * Pairs a fetch interval with the keys for the supported and recommended version values.
 * Production uses 12 hours and unprefixed keys, while staging uses 3 minutes and keys prefixed
 * with staging_.
 */
package ru.brirolor.updater

import java.util.concurrent.TimeUnit

interface UpdateEnvironment {
    val fetchInterval: UpdateInterval
    val supportedUpdateKey: String
    val recommendedUpdateKey: String

    companion object {
        val production = object : UpdateEnvironment {
            override val fetchInterval: UpdateInterval = UpdateInterval(12, TimeUnit.HOURS)
            override val supportedUpdateKey: String = "droid_version_supported"
            override val recommendedUpdateKey: String = "droid_version_recommended"
        }

        val staging = object : UpdateEnvironment {
            override val fetchInterval: UpdateInterval = UpdateInterval(3, TimeUnit.MINUTES)
            override val supportedUpdateKey: String = "staging_droid_version_supported"
            override val recommendedUpdateKey: String = "staging_droid_version_recommended"
        }
    }
}
