/*
 * Keeps a timestamp of the last postponement in UpdateStorage, one per app version, and reports
 * whether that timestamp is within one day of now.
 */
package ru.brirolor.updater.domain

import java.util.concurrent.TimeUnit
import ru.brirolor.updater.UpdateStorage

class UpdateInteractor(
    private val appVersion: Long,
    private val storage: UpdateStorage
) {
    fun isPostponePeriod(): Boolean {
        val now = createCurrentTime()
        val storageKey = createStorageVersionPostponeTimeKey(appVersion)
        // A missing key reads as 0, far in the past, so the result is false. Math.abs also counts
        // a stored time up to a day in the future. Example: a time stored 1000 ms ago gives 1000 <
        // 86400000, which is true.
        return Math.abs(now - storage.getLong(storageKey, 0)) < POSTPONE_UPDATE_PERIOD
    }

    fun updatePostponePeriod() {
        val now = createCurrentTime()
        val storageKey = createStorageVersionPostponeTimeKey(appVersion)
        storage.putLong(storageKey, now)
    }

    private fun createCurrentTime(): Long = System.currentTimeMillis()

    private fun createStorageVersionPostponeTimeKey(appVersion: Long): String {
        // Appending the version means a new appVersion starts with no postponement recorded.
        return STORAGE_BASE_KEY + appVersion
    }

    companion object {
        private const val STORAGE_BASE_KEY = "ru_brirolor_updater_version_postpone_time_"

        private val POSTPONE_UPDATE_PERIOD: Long = TimeUnit.DAYS.toMillis(1)
    }
}
