/*
 * Runs the setup guide for a restricted user. On creation it fetches the user and the user's
 * locations from the remote source and works out which step comes next. It then fills a list of
 * step items and one action button, whose label and handler are swapped as results arrive: the
 * next step's action, a retry after a load failure, or the support cabinet after instructions are
 * sent. isLoading is raised while a request runs. If every step is done, it replaces the whole
 * stack with the locations screen.
 */
package ru.brirolor.mercury.presentation.restricted

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.DiffUtil
import com.github.terrakok.cicerone.Router
import io.reactivex.Single
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList
import ru.brirolor.livedata.DialogLiveData
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.Location
import ru.brirolor.mercury.entity.User
import ru.brirolor.mercury.extensions.isConnected
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.LocationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.AuthDispatcher
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideState.Completed
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideState.Instruction
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideState.Locations
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideState.Payment
import ru.brirolor.mercury.repository.DataFetchStrategy
import ru.brirolor.messenger.Messenger

class RestrictedGuideViewModel(
    private val router: Router,
    private val analytics: Analytics,
    private val messenger: Messenger,
    private val userInteractor: UserInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val locationInteractor: LocationInteractor,
    private val userSupportInteractor: UserSupportInteractor,
    private val authDispatcher: AuthDispatcher
) : BaseViewModel() {

    /**
     * Null until the first load succeeds or fails, so a tap on the button before then does
     * nothing.
     */
    private var navigateActionHandler: (() -> Unit)? = null

    val isLoading = ObservableBoolean()
    /**
     * Uses the companion's callback, so list updates are diffed by title rather than rebuilt.
     */
    val items = DiffObservableList<RestrictedGuideItemViewModel>(callback)
    val navigateActionText = ObservableField<String>()
    val requestInstructionsDialog = DialogLiveData<String>()

    init {
        // Loading starts as soon as the view model is built, before any view is attached.
        loadPaymentInfo()
    }

    fun navigateAction() {
        navigateActionHandler?.invoke()
    }

    fun navigateLogout() {
        authDispatcher.forceLogout()
    }

    private fun requestInstruction() {
        // On success the button becomes a link to the support cabinet. On error only a snackbar is
        // shown and the handler is left alone, so the next tap sends the request again.
        userInteractor.sendInstructions()
            .observeOnUi()
            .doOnSubscribe { isLoading.set(true) }
            .doAfterTerminate { isLoading.set(false) }
            .subscribe(::handleInstructionSend) { dataErrorHandler.handle(it, messenger::showSnackbar) }
            .disposeLater()
    }

    private fun handleInstructionSend(text: String) {
        requestInstructionsDialog.show(text)
        navigateActionText.set("Перейти в личный кабинет")
        navigateActionHandler = this::navigateCabinet
    }

    private fun navigateCabinet() {
        val url = userSupportInteractor.supportCabinetUrl
        analytics.trackUserRestrictedTransitionCabinet()
        router.navigateTo(Screens.ExternalUrl(url))
    }

    private fun navigateLocations() {
        val url = userSupportInteractor.supportLocationsUrl
        analytics.trackUserRestrictedTransitionLocations()
        router.navigateTo(Screens.ExternalUrl(url))
    }

    private fun navigatePayment() {
        val url = userSupportInteractor.supportPaymentUrl
        analytics.trackUserRestrictedTransitionPayment()
        router.navigateTo(Screens.ExternalUrl(url))
    }

    private fun loadPaymentInfo() {
        // Both fetches use the Remote strategy. The first doAfterTerminate comes before
        // observeOnUi, so the stored entity and enterprise ids are cleared after success or error
        // on whatever thread the upstream ends on. The second one runs on the UI thread and lowers
        // isLoading.
        userInteractor.getUserInfo(DataFetchStrategy.Remote)
            .flatMap { loadUserLocations(it, DataFetchStrategy.Remote) }
            .doAfterTerminate { resetUserSelectedLocation() }
            .map { (user, locations) -> createGuideState(user, locations) }
            .observeOnUi()
            .doOnSubscribe { isLoading.set(true) }
            .doAfterTerminate { isLoading.set(false) }
            .subscribe(this::handlePaymentInfoSuccess, this::handlePaymentInfoError)
            .disposeLater()
    }

    /**
     * Pairs the user with the locations so the later map can destructure both into
     * createGuideState.
     */
    private fun loadUserLocations(user: User, strategy: DataFetchStrategy): Single<Pair<User, List<Location>>> {
        return locationInteractor.getUserLocations(user, strategy)
            .map { user to it }
    }

    private fun resetUserSelectedLocation() {
        userInteractor.setEntityId("")
        userInteractor.setEnterpriseId("")
    }

    private fun handlePaymentInfoError(error: Throwable) {
        // After a failure the button reruns the whole load, which starts again from the user
        // request.
        navigateActionText.set("Повторить")
        navigateActionHandler = this::loadPaymentInfo
        dataErrorHandler.handle(error, messenger::showSnackbar)
    }

    private fun handlePaymentInfoSuccess(state: RestrictedGuideState) {
        // A finished guide never fills the list or the button; it jumps straight to the locations
        // screen as the new root.
        if(state == Completed) {
            router.newRootScreen(Screens.locations)
            return
        }

        val items = createGuideItems(state)
        val text = createGuideActionText(state)
        val handler = createGuideActionHandler(state)
        this.items.update(items)
        navigateActionText.set(text)
        navigateActionHandler = handler
    }

    private fun createGuideItems(state: RestrictedGuideState): List<RestrictedGuideItemViewModel> {
        // Builds one item for each enum value in declaration order. The boolean is true only for
        // values declared before the current state. For example, if the current state has ordinal
        // 2, the items for ordinals 0 and 1 get true, and ordinal 2 onward get false.
        return RestrictedGuideState.values()
            .map { RestrictedGuideItemViewModel(it.title, state.ordinal > it.ordinal) }
    }

    private fun createGuideActionText(state: RestrictedGuideState): String {
        return when (state) {
            Instruction -> "Получить инструкцию"
            Payment -> "Оплатить"
            Locations -> "Настроить площадки"
            else -> ""
        }
    }

    private fun createGuideActionHandler(state: RestrictedGuideState): () -> Unit {
        return when (state) {
            Instruction -> this::requestInstruction
            Payment -> this::navigatePayment
            Locations -> this::navigateLocations
            else -> router::exit
        }
    }

    private fun createGuideState(user: User, locations: List<Location>): RestrictedGuideState {
        val isPaid = user.isPaid
        val isConnected = user.isConnected
        val hasConfiguredLocations = locations.isNotEmpty()
        // The checks run in a fixed priority: connection, then payment, then locations. A
        // connected but unpaid user with no locations gets Payment, not Locations, and Completed
        // needs all three to hold.
        return when {
            !isConnected -> Instruction
            !isPaid -> Payment
            !hasConfiguredLocations -> Locations
            else -> Completed
        }
    }

    companion object {
        private val callback = object : DiffUtil.ItemCallback<RestrictedGuideItemViewModel>() {
            override fun areItemsTheSame(oldItem: RestrictedGuideItemViewModel, newItem: RestrictedGuideItemViewModel): Boolean {
                // Items with the same title are treated as the same row, so titles must be unique
                // across enum values.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: RestrictedGuideItemViewModel, newItem: RestrictedGuideItemViewModel): Boolean {
                // Compares whole items with equals, so a change in the boolean flag rebinds that
                // row.
                return oldItem == newItem
            }
        }
    }
}
