/*
 * Builds the list of locations the user can choose from and resolves the currently active one.
 * getLocations loads the user, collects the locations for each allowed entity, and marks each as
 * favorite or selected using the ids held by UserInteractor. getActiveLocation looks up the
 * location matching the current entity and enterprise and wraps it with the user's email.
 */
package ru.brirolor.mercury.interactor

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import ru.brirolor.mercury.entity.Location
import ru.brirolor.mercury.entity.LocationContext
import ru.brirolor.mercury.entity.LocationDetails
import ru.brirolor.mercury.entity.User
import ru.brirolor.mercury.repository.DataFetchStrategy
import ru.brirolor.mercury.repository.LocationRepository

class LocationInteractor(
    private val userInteractor: UserInteractor,
    private val locationRepository: LocationRepository
) {
    fun getLocations(strategy: DataFetchStrategy): Single<List<LocationDetails>> {
        return userInteractor.getUserInfo(strategy)
            .flatMap {
                getUserLocations(it, strategy)
            }
            .map { locations ->
                createLocationDetails(
                    locations,
                    userInteractor.favoriteLocationIds,
                    userInteractor.entityId,
                    userInteractor.enterpriseId
                )
            }
    }

    fun getUserLocations(user: User, strategy: DataFetchStrategy): Single<List<Location>> {
        // flatMapSingle runs the fetches concurrently, so the combined list follows completion
        // order rather than allowedEntityIds order. An empty allowedEntityIds yields an empty
        // list, and any failed fetch fails the whole Single.
        return Observable.fromIterable(user.allowedEntityIds)
            .flatMapSingle { locationRepository.getLocations(it, strategy) }
            .reduce(emptyList<Location>()) { locationListSeed, locationList -> locationListSeed + locationList }
    }

    fun getActiveLocation(): Maybe<LocationContext> {
        // This completes empty when no local location matches the active entity and enterprise
        // ids.
        return locationRepository.getLocationLocal(
            entityId = userInteractor.entityId,
            enterpriseId = userInteractor.enterpriseId
        )
            .map {
                LocationContext(
                    userEmail = userInteractor.userEmail,
                    locationInn = it.inn,
                    locationName = it.name,
                    locationAddress = it.address
                )
            }
    }

    private fun createLocationDetails(
        list: List<Location>,
        favoriteIds: Set<String>,
        activeEntityId: String,
        activeEnterpriseId: String
    ): List<LocationDetails> {
        // isFavorite is matched on location id. isSelected needs both entityId and enterpriseId to
        // equal the active pair, so a location with the active entity but another enterprise is
        // not selected.
        return list.map { location ->
            LocationDetails(
                id = location.id,
                entityId = location.entityId,
                enterpriseId = location.enterpriseId,
                inn = location.inn,
                name = location.name,
                address = location.address,
                isFavorite = favoriteIds.contains(location.id),
                isSelected = activeEntityId == location.entityId && activeEnterpriseId == location.enterpriseId
            )
        }
    }
}
