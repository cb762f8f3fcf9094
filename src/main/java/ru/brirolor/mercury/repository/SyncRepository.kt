package ru.brirolor.mercury.repository

import ru.brirolor.mercury.interactor.DateTimeProvider
import ru.brirolor.preferences.Preferences

/**
 * Stores a last-sync time per key in the units of dateTimeProvider.getCurrentTime(). Callers must
 * pass period in the same units.
 */
class SyncRepository(
    private val preferences: Preferences,
    private val dateTimeProvider: DateTimeProvider) {

    // region User

    fun isUserSyncRequired(): Boolean =
        isEntitySyncRequired(KEY_USER)

    fun isUserSyncExpired(period: Long): Boolean =
        isEntitySyncExpired(KEY_USER, period)

    fun updateUserSync() =
        updateEntitySync(KEY_USER)

    fun resetUserSync() =
        preferences.delete(KEY_USER)

    // endregion

    // region Locations

    fun isLocationsSyncRequired(entityId: String): Boolean =
        isEntitySyncRequired("${KEY_LOCATIONS}_$entityId")

    fun isLocationsSyncExpired(entityId: String, period: Long): Boolean =
        isEntitySyncExpired("${KEY_LOCATIONS}_$entityId", period)

    fun updateLocationsSync(entityId: String) =
        updateEntitySync("${KEY_LOCATIONS}_$entityId")

    /**
     * Every locations key starts with KEY_LOCATIONS, so this clears the sync state of all entities.
     */
    fun resetLocationsSync() =
        preferences.deleteKeyStartsWith(KEY_LOCATIONS)

    // endregion

    // region Documents

    fun isDocumentsSyncRequired(entityId: String, enterpriseId: String, isArchive: Boolean): Boolean =
        isEntitySyncRequired(createEntityEnterpriseKey(entityId, enterpriseId, isArchive))

    fun isDocumentsSyncExpired(entityId: String, enterpriseId: String, period: Long, isArchive: Boolean): Boolean =
        isEntitySyncExpired(createEntityEnterpriseKey(entityId, enterpriseId, isArchive), period)

    fun updateDocumentsSync(entityId: String, enterpriseId: String, isArchive: Boolean) =
        updateEntitySync(createEntityEnterpriseKey(entityId, enterpriseId, isArchive))

    /**
     * Every documents key starts with KEY_DOCUMENTS, so this one prefix delete clears the sync
     * state for all entity, enterprise and archive combinations.
     */
    fun resetDocumentsSync() =
        preferences.deleteKeyStartsWith(KEY_DOCUMENTS)

    // endregion

    // region Common

    private fun updateEntitySync(key: String) {
        val currentTime: Long = dateTimeProvider.getCurrentTime()
        preferences.putLong(key, currentTime)
    }

    /**
     * A stored value of zero or less counts as never synced.
     */
    private fun isEntitySyncRequired(key: String): Boolean =
        preferences.getLong(key) <= 0

    private fun isEntitySyncExpired(key: String, period: Long): Boolean  {
        val currentTime: Long = dateTimeProvider.getCurrentTime()
        val lastSync: Long = preferences.getLong(key)
        // The comparison is strict. With lastSync 1,000, now 3,601,000 and period 3,600,000, the
        // difference equals the period, so it is not expired yet.
        return currentTime - lastSync > period
    }

    /**
     * For example, "sync_documents_E1_P1_true". Archive and incoming lists for the same pair
     * are tracked separately.
     */
    private fun createEntityEnterpriseKey(entityId: String, enterpriseId: String, isArchive: Boolean): String =
        "${KEY_DOCUMENTS}_${entityId}_${enterpriseId}_$isArchive"

    // endregion

    companion object {
        private const val KEY_USER = "sync_user"
        private const val KEY_LOCATIONS = "sync_locations"
        private const val KEY_DOCUMENTS = "sync_documents"
    }
}
