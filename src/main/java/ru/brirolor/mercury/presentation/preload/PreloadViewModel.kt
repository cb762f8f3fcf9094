/*
 * Loads user info at startup, preferring local data, then picks the root screen, while the bound
 * layout reads isLoading and isError. Loading starts as soon as the view model is built, and
 * reloadData repeats the same request, for example after an error.
 */
package ru.brirolor.mercury.presentation.preload

import androidx.databinding.ObservableBoolean

import com.github.terrakok.cicerone.Router

import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.mercury.repository.DataFetchStrategy

class PreloadViewModel(
    private val dataErrorHandler: DataErrorHandler,
    private val userInteractor: UserInteractor,
    private val router: Router
) : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val isError = ObservableBoolean()

    init {
        loadData()
    }

    fun reloadData() {
        loadData()
    }

    private fun loadData() {
        // doOnSubscribe clears the previous error before each attempt and doAfterTerminate lowers
        // isLoading after success or failure, so a retry starts clean.
        disposeLater(
            userInteractor.getUserInfo(DataFetchStrategy.PreferLocal)
                .observeOnUi()
                .doOnSubscribe {
                    isLoading.set(true)
                    isError.set(false)
                }
                .doAfterTerminate { isLoading.set(false) }
                .subscribe(
                    { initNavigation() },
                    this::handleError
                )
        )
    }

    private fun initNavigation() {
        // Branch order matters: playground mode wins even when a location is chosen, then a chosen
        // location leads to incoming packs, otherwise to location selection.
        when {
            userInteractor.isPlaygroundMode -> {
                router.newRootScreen(Screens.restrictedGuide)
            }

            userInteractor.isLocationSelected -> {
                router.newRootScreen(Screens.packsIncoming)
            }

            else -> {
                router.newRootScreen(Screens.locations)
            }
        }
    }

    private fun handleError(error: Throwable) {
        dataErrorHandler.handle(error)
        isError.set(true)
    }
}
