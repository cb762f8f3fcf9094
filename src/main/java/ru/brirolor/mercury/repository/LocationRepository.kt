/*
 * Loads an entity's locations from the server or from the local database, choosing by a fetch
 * strategy and the last sync time kept by SyncRepository. A remote load fetches the entity, then
 * its locations, replaces that entity's stored rows with the mapped result and records the sync
 * time only after success. A cached load goes remote when no sync is recorded, tries remote with a
 * local fallback when the last sync is older than CACHE_PERIOD, and otherwise reads the database.
 * All work is subscribed on the IO scheduler.
 */
package ru.brirolor.mercury.repository

import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.brirolor.mercury.entity.Location
import ru.brirolor.mercury.extensions.subscribeOnIo
import ru.brirolor.mercury.network.ServiceApi
import ru.brirolor.mercury.network.mapper.LocationMapper
import ru.brirolor.mercury.network.model.ApiEntity
import ru.brirolor.mercury.network.model.ApiLocation
import ru.brirolor.mercury.network.model.ApiLocationsList

class LocationRepository(
    private val database: Database,
    private val serviceApi: ServiceApi,
    private val locationMapper: LocationMapper,
    private val syncRepository: SyncRepository) {

    fun getLocations(entityId: String, strategy: DataFetchStrategy): Single<List<Location>> =
        when (strategy) {
            DataFetchStrategy.Remote -> getLocationsRemote(entityId)
            DataFetchStrategy.PreferLocal -> getLocationsCached(entityId)
        }

    /**
     * Emits the first stored location matching both ids; if the query returns null, the Maybe
     * completes empty instead of failing.
     */
    fun getLocationLocal(entityId: String, enterpriseId: String): Maybe<Location> =
        Maybe.fromCallable<Location> {
            database.findFirst(Location::class) {
                this
                    .equalTo("entityId", entityId)
                    .equalTo("enterpriseId", enterpriseId)
            }
        }.subscribeOnIo()

    // region remote

    private fun getLocationsRemote(entityId: String): Single<List<Location>> =
        serviceApi.getEntityInfo(entityId)
            .flatMap { entity -> serviceApi.getLocations(entity.id).map { list: ApiLocationsList -> entity to list } }
            .map { (entity, list) ->
                deleteLocationsLocal(entity.id)
                // The mapped list returned here becomes the Single's value, so callers get what
                // was just written rather than a fresh database read.
                writeLocationsLocal(entity, list.items)
            }
            .doOnSuccess { syncRepository.updateLocationsSync(entityId) }
            .subscribeOnIo()

    // endregion

    // region local

    private fun getLocationsLocal(entityId: String): Single<List<Location>> =
        Single.fromCallable {
            database.find(Location::class) {
                equalTo("entityId", entityId)
            }
        }.subscribeOnIo()

    private fun getLocationsCached(entityId: String): Single<List<Location>> {
        // A stored sync time of zero or below means no sync was recorded, so this path has no
        // local fallback and network errors reach the caller.
        if (syncRepository.isLocationsSyncRequired(entityId)) {
            return getLocationsRemote(entityId)
        }

        // Cache is stale: try the network, fall back to local data on error
        if (syncRepository.isLocationsSyncExpired(entityId, CACHE_PERIOD)) {
            // With CACHE_PERIOD at 3,600,000 ms, a sync 90 minutes ago gives 5,400,000 > 3,600,000
            // and takes this path.
            return getLocationsRemote(entityId)
                .onErrorResumeNext { getLocationsLocal(entityId) }
        }

        return getLocationsLocal(entityId)
    }

    // endregion

    // region delete from Local

    private fun deleteLocationsLocal(entityId: String) {
        database.delete(Location::class) {
            equalTo("entityId", entityId)
        }
    }

    // endregion

    // region write to Local

    private fun writeLocationsLocal(entity: ApiEntity, locations: List<ApiLocation>): List<Location> =
        locationMapper.map(locations, entity)
            .also(database::writeAll)

    // endregion

    companion object {
        private val CACHE_PERIOD = TimeUnit.HOURS.toMillis(1)
    }
}
