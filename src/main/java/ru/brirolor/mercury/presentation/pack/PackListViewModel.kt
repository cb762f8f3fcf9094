/*
 * Backs a pack list for one section: on creation it loads the first packs (preferring local data),
 * reads the active location, subscribes to the pack stream and to throttled document operations,
 * and may show the alternatives prompt once. Loads and appends only trigger fetches; rows change
 * when observePacks emits, and each emission is mapped into Item rows and pushed into items. That
 * stream also sets appendingOffset, which loadMorePacks uses for the next chunk. chunkDisposable
 * links paging to reloads, and every subscription goes to disposeLater.
 */
package ru.brirolor.mercury.presentation.pack

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData

import com.github.terrakok.cicerone.Router

import io.reactivex.disposables.Disposable

import ru.brirolor.livedata.DialogLiveEvent
import ru.brirolor.livedata.SingleLiveData
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.analytics.AnalyticsNavigationFrom
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationErrorCode
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.entity.DocumentPack
import ru.brirolor.mercury.entity.LocationContext
import ru.brirolor.mercury.entity.ReferencedDocumentType
import ru.brirolor.mercury.extensions.DateFormat
import ru.brirolor.mercury.extensions.format
import ru.brirolor.mercury.extensions.isUtilized
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.DocumentInteractor
import ru.brirolor.mercury.interactor.DocumentOperationInteractor
import ru.brirolor.mercury.interactor.LocationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.mercury.presentation.pack.PackItemViewModel.Item
import ru.brirolor.mercury.repository.DataFetchStrategy
import ru.brirolor.messenger.Messenger

/**
 * packListSection fixes the section passed to every pack request and picks the analytics source in
 * selectPack.
 */
class PackListViewModel(
        private val router: Router,
        private val analytics: Analytics,
        private val messenger: Messenger,
        private val userInteractor: UserInteractor,
        private val packListSection: PackListSection,
        private val dataErrorHandler: DataErrorHandler,
        private val documentInteractor: DocumentInteractor,
        private val locationInteractor: LocationInteractor,
        private val documentOperationInteractor: DocumentOperationInteractor
) : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val isRefreshing = ObservableBoolean()
    val items = PacksObservableList()
    val locationContext = MutableLiveData<LocationContext>()
    val alternativesPrompt = DialogLiveEvent()
    val scrollToTop = SingleLiveData<Boolean>()

    /**
     * Only appendPacks assigns this, and a successful loadPacks disposes it, cancelling an append
     * that was requested against the list being replaced.
     */
    var chunkDisposable: Disposable? = null
        private set

    /**
     * The first load and refreshPacks differ only in fetch strategy; both toggle isLoading and
     * isRefreshing together.
     */
    init {
        loadPacks(DataFetchStrategy.PreferLocal) {
            isLoading.set(it)
            isRefreshing.set(it)
        }
        loadLocationInfo()
        initObservers()
        initAlternativesPrompt()
    }

    fun refreshPacks() {
        loadPacks(DataFetchStrategy.Remote) {
            isLoading.set(it)
            isRefreshing.set(it)
        }
    }

    fun selectPack(item: PackItemViewModel) {
        // The when is exhaustive over PackListSection, so a new section needs its own analytics
        // source here.
        val navigationFrom = when (packListSection) {
            PackListSection.Incoming -> AnalyticsNavigationFrom.Inbox
            PackListSection.Archive -> AnalyticsNavigationFrom.Archive
        }

        analytics.trackNavigationPack(navigationFrom)
        router.navigateTo(Screens.PackDetails(item.id))
    }

    fun loadMorePacks() {
        // appendingOffset is the size of the last emitted list, so with 20 packs shown this asks
        // for the chunk starting at offset 20.
        appendPacks(items.appendingOffset)
    }

    /**
     * The offset comes from the error row stored by setErrorState, not from appendingOffset, which
     * may have moved since.
     */
    fun retryLoadMorePacks(offset: Int) {
        appendPacks(offset)
    }

    private fun appendPacks(offset: Int) {
        // The handle is kept so that loadPacks can cancel a pending append. doOnError records the
        // failed offset so retryLoadMorePacks can request the same chunk again; the error row stays
        // until then, only a success clears the state.
        chunkDisposable = observeOnUi(documentInteractor.getPacksChunk(offset, packListSection))
                .doOnSubscribe { items.setLoadingState() }
                .doOnError { items.setErrorState(offset) }
                .doOnSuccess { items.setDefaultState() }
                .subscribe({}, {
                    // By now doOnError has already put the list into its error state; this only
                    // reports the failure.
                    dataErrorHandler.handle(it, messenger::showSnackbar)
                }).also { disposeLater(it) }
    }

    private fun loadPacks(dataFetchStrategy: DataFetchStrategy, setLoading: (Boolean) -> Unit) {
        observeOnUi(
                documentInteractor.getInitPacks(
                        strategy = dataFetchStrategy,
                        packListSection = packListSection
                )
        ).doOnSubscribe { setLoading(true) }
                .doAfterTerminate { setLoading(false) }
                .subscribe({
                    // The result value is unused; the reloaded packs reach items through the
                    // observePacks subscription.
                    chunkDisposable?.dispose()
                }, {
                    dataErrorHandler.handle(it, messenger::showSnackbar)
                }).also { disposeLater(it) }
    }

    private fun loadLocationInfo() {
        observeOnUi(locationInteractor.getActiveLocation())
                .subscribe({
                    locationContext.value = it
                }, {
                    dataErrorHandler.handleLocationInfo(it, messenger::showSnackbar)
                }, {
                    // The third callback runs when the location source completes without a value,
                    // so no locationContext is set.
                    messenger.showSnackbar("Площадка удалена или еще не создана")
                }).also { disposeLater(it) }
    }

    private fun initObservers() {
        observeOnUi(
                documentInteractor.observePacks(packListSection = packListSection)
                        .map(::createPackItems)
                        .doOnNext { items.appendingOffset = it.size }
        ).subscribe({ packs ->
            if (packs.getOrNull(0) != items.getOrNull(0)) {
                scrollToTop.value = true
            }

            items.update(packs)
        }, {
            dataErrorHandler.handle(it, messenger::showSnackbar)
        }).also { disposeLater(it) }

        // Operation errors and failure statuses both go to utilization handlers, not the general
        // data handler.
        observeOnUi(documentOperationInteractor.observeDocumentOperationThrottled())
                .subscribe({
                    handleDocumentOperation(it)
                }, {
                    dataErrorHandler.handleUtilization(it, messenger::showSnackbar)
                }).also { disposeLater(it) }
    }

    private fun initAlternativesPrompt() {
        if (!userInteractor.isAlternativesShown) {
            // The flag is stored before the dialog shows, so the prompt appears at most once even
            // if the screen closes right away.
            userInteractor.setAlternativesShown(true)
            alternativesPrompt.show()
        }
    }

    private fun handleDocumentOperation(documentOperation: DocumentOperation) {
        // Any status other than None has its error code mapped through fromId and passed to the
        // utilization handler.
        if (documentOperation.status == DocumentOperationStatus.None) {
            return
        }

        val errorCode = DocumentOperationErrorCode.fromId(documentOperation.errorCode)

        dataErrorHandler.handleUtilizationOperation(errorCode, messenger::showSnackbar)
    }

    private fun createPackItems(items: List<DocumentPack>): List<Item> =
            items.map {
                // Argument order must match Item's constructor: id, date, title, status, issuer,
                // documents label.
                Item(
                        it.id,
                        createItemViewModelDate(it),
                        createItemViewModelTitle(it),
                        it.status,
                        createItemViewModelBusinessMember(it),
                        createItemViewModelDocumentsLabel(it)
                )
            }

    private fun createItemViewModelDate(pack: DocumentPack) =
            pack.date?.let { "от ${it.format(DateFormat.D_MMMM)}" }.orEmpty()

    private fun createItemViewModelTitle(pack: DocumentPack): String {
        val rootDocumentType   = pack.referencedDocumentType
        val rootDocumentNumber = pack.referencedDocumentNumber

        // Without a number only the type title shows, as for UNKNOWN.
        if (rootDocumentNumber.isNullOrBlank()) return rootDocumentType.title
        // For every type except UNKNOWN the number is appended, giving a title followed by "№ 42"
        // for number 42.
        return when (rootDocumentType) {
            ReferencedDocumentType.UNKNOWN -> rootDocumentType.title
            ReferencedDocumentType.TORG12  -> "${rootDocumentType.title} № $rootDocumentNumber"
            ReferencedDocumentType.ORDER   -> "${rootDocumentType.title} № $rootDocumentNumber"
            ReferencedDocumentType.UPD     -> "${rootDocumentType.title} № $rootDocumentNumber"
            ReferencedDocumentType.TORG13   -> "${rootDocumentType.title} № $rootDocumentNumber"
            ReferencedDocumentType.TTN     -> "${rootDocumentType.title} № $rootDocumentNumber"
        }
    }

    private fun createItemViewModelBusinessMember(pack: DocumentPack): String {
        // An empty INN leaves just the entity name; otherwise the INN is appended after a comma.
        if (pack.issuer.inn.isEmpty()) {
            return pack.issuer.entityName
        }
        else {
            return "${pack.issuer.entityName}, ИНН: ${pack.issuer.inn}"
        }
    }

    private fun createItemViewModelDocumentsLabel(pack: DocumentPack): String {
        val filesTotal = pack.documents.size
        // Archive packs show only the total and never count utilized documents.
        if (pack.isArchive) {
            return "$filesTotal ВСД"
        }
        else {
            val filesSigned = pack.documents.count { it.isUtilized }
            // With 5 documents, 0 or 5 utilized gives "5 ВСД" and 2 utilized gives "2/5 ВСД"; an
            // empty pack gives "0 ВСД".
            return if (filesSigned in listOf<Int>(0,filesTotal)) {
                "$filesTotal ВСД"
            } else {
                "$filesSigned/$filesTotal ВСД"
            }
        }
    }

}
