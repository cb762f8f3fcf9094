/*
 * Loads locations through LocationInteractor, sorts them, turns them into row models and computes
 * a diff against the current list. It then applies the result to the observable items list on the
 * UI thread. An empty result sends the user to the restricted guide instead of showing the list.
 * Choosing a location stores its entity and enterprise ids, then replaces the navigation root with
 * incoming packs. Every subscription is handed to disposeLater, and isLoading is true while a load
 * is running.
 */
package ru.brirolor.mercury.presentation.locations

import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.DiffUtil
import com.github.terrakok.cicerone.Router
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList
import ru.brirolor.components.collection.DiffCollectionResult
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.LocationDetails
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.LocationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.mercury.repository.DataFetchStrategy
import ru.brirolor.messenger.Messenger
import timber.log.Timber

class LocationListViewModel(
    private val router: Router,
    private val messenger: Messenger,
    private val analytics: Analytics,
    private val userInteractor: UserInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val locationInteractor: LocationInteractor
) : BaseViewModel() {

    /**
     * Rows match by id through the companion callback, and false turns off move detection, so a
     * reorder is applied as removes and inserts.
     */
    val items = DiffObservableList<LocationItemViewModel>(callback, false)
    val isLoading = ObservableBoolean()

    /**
     * The first load runs when the view model is built and prefers locally stored data.
     */
    init {
        loadLocations(DataFetchStrategy.PreferLocal)
    }

    fun refreshLocations() {
        loadLocations(DataFetchStrategy.Remote)
    }

    fun selectionLocation(item: LocationItemViewModel) {
        val entityId = item.entityId
        val enterpriseId = item.enterpriseId

        // The ids are saved before navigating, and newRootScreen clears the back stack, so Back
        // does not return to this list.
        analytics.trackNavigationLocation(entityId, enterpriseId)
        userInteractor.setEntityId(entityId)
        userInteractor.setEnterpriseId(enterpriseId)

        router.newRootScreen(Screens.packsIncoming)
    }

    /**
     * The local flag flips only after the toggle succeeds; a failure is only logged and leaves the
     * flag as it was. The list is not re-sorted until the next load.
     */
    fun toggleLocationFavorite(item: LocationItemViewModel) {
        userInteractor.toggleLocationFavorite(item.id)
            .observeOnUi()
            .subscribe({ item.isFavorite.set(!item.isFavorite.get()) }, Timber::e)
            .let { disposeLater(it) }
    }

    /**
     * map runs before observeOnUi, so sorting and diffing happen on the upstream thread. isLoading
     * goes true on subscribe and false after either success or error.
     */
    private fun loadLocations(strategy: DataFetchStrategy) {
        locationInteractor
            .getLocations(strategy)
            .map(this::createCollectionDiffResult)
            .observeOnUi()
            .doOnSubscribe { isLoading.set(true) }
            .doAfterTerminate { isLoading.set(false) }
            .subscribe(this::handleLoadLocationsSuccess, this::handleLoadLocationsError)
            .let { disposeLater(it) }
    }

    private fun handleLoadLocationsSuccess(result: DiffCollectionResult<LocationItemViewModel>) {
        // An empty list leaves items untouched and makes the restricted guide the only screen.
        if (result.collection.isEmpty()) {
            router.newRootScreen(Screens.restrictedGuide)
        } else {
            items.update(result.collection, result.diff)
        }
    }

    private fun handleLoadLocationsError(e: Throwable) {
        // Errors go to the shared handler, which gets the messenger's snackbar as its way of
        // showing messages.
        dataErrorHandler.handle(e, messenger::showSnackbar)
    }

    /**
     * Favorites come first, then selected locations, then the rest, and names are ascending within
     * each group. Example: C (plain), B (selected), Z (favorite), A (favorite) sorts to A, Z, B,
     * C.
     */
    private fun createCollectionDiffResult(locations: List<LocationDetails>): DiffCollectionResult<LocationItemViewModel> {
        val comparator = compareByDescending<LocationDetails> { it.isFavorite }
            .thenByDescending { it.isSelected }
            .thenBy { it.name }

        val collection = locations
            .sortedWith(comparator)
            .map { location ->
                LocationItemViewModel(location.id, location.inn, location.name, location.address, location.entityId, location.enterpriseId).apply {
                    isFavorite.set(location.isFavorite)
                    isSelected.set(location.isSelected)
                }
            }

        // The diff is computed against the items shown at the moment this runs.
        val result = items.calculateDiff(collection)
        return DiffCollectionResult(result, collection)
    }

    companion object {

        private val callback = object : DiffUtil.ItemCallback<LocationItemViewModel>() {

            override fun areItemsTheSame(oldItem: LocationItemViewModel, newItem: LocationItemViewModel): Boolean {
                // Two rows are the same item when their location ids match.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: LocationItemViewModel, newItem: LocationItemViewModel): Boolean {
                // Data-class equality covers only the six constructor fields, so a change to
                // isFavorite or isSelected alone does not count as changed content.
                return oldItem == newItem
            }

        }

    }

}
