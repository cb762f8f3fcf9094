/*
 * Drives a screen for one document pack. On creation it loads the pack and the document
 * operations, turns them into per-document item view models and header labels, and publishes them
 * through LiveData and data-binding observables. Per-item state (checked, status, quantity,
 * utilizable) lives on the shared PackDocumentItemViewModel objects in `documents`. Check toggles
 * and pushed operation updates change those same items and then recompute the screen-level labels
 * and flags. A utilization request targets the checked documents, or every utilizable one when
 * none is checked; its results reach the items only through the operation stream subscribed in
 * init.
 */
package ru.brirolor.mercury.presentation.pack

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.github.terrakok.cicerone.Router
import ru.brirolor.livedata.DialogLiveEvent
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.Document
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationErrorCode
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.entity.DocumentPack
import ru.brirolor.mercury.entity.DocumentStatus
import ru.brirolor.mercury.extensions.DateFormat
import ru.brirolor.mercury.extensions.format
import ru.brirolor.mercury.extensions.formatLifecycle
import ru.brirolor.mercury.extensions.isExpired
import ru.brirolor.mercury.extensions.isUtilizable
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.DateTimeProvider
import ru.brirolor.mercury.interactor.DocumentInteractor
import ru.brirolor.mercury.interactor.DocumentOperationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.messenger.Messenger

/**
 * packId selects the pack fetched in loadInfo and is passed along when opening a document's
 * details.
 */
class PackDetailsViewModel(
    private val packId: String,
    private val router: Router,
    private val messenger: Messenger,
    private val analytics: Analytics,
    private val dateTimeProvider: DateTimeProvider,
    private val userInteractor: UserInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val documentInteractor: DocumentInteractor,
    private val documentOperationInteractor: DocumentOperationInteractor
) : BaseViewModel() {

    /**
     * Set once, when loadInfo succeeds.
     */
    val title = MutableLiveData<String>()

    /**
     * Filled once by loadInfo. handleDocumentOperation finds items here by id, so an operation
     * that arrives before loading finishes finds no item and is dropped.
     */
    val documents = ObservableArrayList<PackDocumentItemViewModel>()
    val documentsLabel = ObservableField<String>()

    val issuerName = ObservableField<String>()
    val issuerRequisites = ObservableField<String>()

    val isUtilizable = ObservableBoolean()
    /**
     * Recomputed after every check toggle and every operation update, so the checked count stays
     * current.
     */
    val utilizeLabel = ObservableField<String>()

    val utilizationDialog = DialogLiveEvent()

    /**
     * Both calls only start asynchronous work. Loading and the operation stream run independently,
     * and the stream can emit before the items exist.
     */
    init {
        loadInfo()
        initObservers()
    }

    fun promptUtilization() {
        // In playground mode the dialog is not shown; the user is routed to the restricted screen
        // instead.
        if (userInteractor.isPlaygroundMode) {
            router.navigateTo(Screens.restricted)
        } else {
            utilizationDialog.show()
        }
    }

    /**
     * Items are not changed here. Completion only triggers analytics; statuses change later, when
     * the operation stream emits for each document.
     */
    fun utilize() {
        val checkedDocumentIds = documents
            .asSequence()
            .filter { it.isChecked.get() }
            .map { it.id }
            .toList()
        // Collected even when a selection exists, because analytics receives both the target ids
        // and the full utilizable set.
        val utilizableDocumentIds = documents
            .asSequence()
            .filter { it.isUtilizable.get() }
            .map { it.id }
            .toList()

        // Without an explicit selection, every utilizable document is targeted
        val targetDocumentIds = checkedDocumentIds.ifEmpty { utilizableDocumentIds }
        // Nothing checked and nothing utilizable leaves no targets, so no request is sent.
        // Example: with 2 utilizable items and none checked, both ids are sent; with one item
        // checked, only that id is sent, whether or not it is utilizable.
        if (targetDocumentIds.isEmpty()) {
            return
        }

        val completable = documentOperationInteractor.postDocumentsUtilizationRequest(targetDocumentIds)
            .doOnComplete { analytics.trackDocumentPackUtilization(targetDocumentIds, utilizableDocumentIds) }
            .observeOnUi()

        // Success needs no handling here; errors go to the utilization-specific handler, which
        // shows a snackbar.
        disposeLater(completable.subscribe({ }, {
            dataErrorHandler.handleUtilization(it, messenger::showSnackbar)
        }))
    }

    fun selectDocument(item: PackDocumentItemViewModel) {
        router.navigateTo(Screens.DocumentDetails(item.id, packId))
    }

    /**
     * Only the label is refreshed here; the screen-level isUtilizable flag does not depend on
     * checks.
     */
    fun toggleDocumentCheck(item: PackDocumentItemViewModel) {
        item.isChecked.set(!item.isChecked.get())
        utilizeLabel.set(createUtilizeLabel(documents))
    }

    private fun loadInfo() {
        // The pack is fetched first, then the operations, paired via flatMap. Mapping to view data
        // happens before observeOnUi, so it runs off the UI thread.
        val single = documentInteractor.getPack(packId)
            .flatMap {
                documentOperationInteractor.getDocumentOperations().map { list -> it to list }
            }
            .map { (pack, operations) ->
                createViewModelData(pack, operations)
            }
            .observeOnUi()
        disposeLater(single.subscribe({
            title.value = it.title
            issuerName.set(it.issuerName)
            issuerRequisites.set(it.issuerRequisites)
            utilizeLabel.set(it.utilizeLabel)
            isUtilizable.set(it.isUtilizable)
            // addAll appends, which is correct only because loadInfo runs once, from init, while
            // the list is still empty.
            documents.addAll(it.documentsCollection)
            documentsLabel.set(it.documentsLabel)
        }, {
            dataErrorHandler.handle(it, messenger::showSnackbar)
        }))
    }

    /**
     * In RxJava an error ends the subscription, so after the error handler runs, no further
     * operation updates are received.
     */
    private fun initObservers() {
        disposeLater(
            documentOperationInteractor.observeDocumentOperation()
                .observeOnUi()
                .subscribe({
                    handleDocumentOperation(it)
                }, {
                    dataErrorHandler.handleUtilization(it, messenger::showSnackbar)
                })
        )
    }

    private fun createViewModelData(
        pack: DocumentPack,
        list: List<DocumentOperation>
    ): PackDetailsViewModelData {
        val documents = createDocuments(pack, list)
        val title = createTitle(pack)
        val issuerName = createIssuerName(pack)
        val issuerRequisites = createIssuerRequisites(pack)
        val utilizeLabel = createUtilizeLabel(documents)
        // True when at least one document can still be utilized.
        val isUtilizable = documents.any { it.isUtilizable.get() }
        // Example: 4 documents give the label "4 ВСД".
        val documentsLabel = "${documents.size} ВСД"
        return PackDetailsViewModelData(
            title = title,
            issuerName = issuerName,
            issuerRequisites = issuerRequisites,
            utilizeLabel = utilizeLabel,
            isUtilizable = isUtilizable,
            documentsLabel = documentsLabel,
            documentsCollection = documents
        )
    }

    private fun handleDocumentOperation(operation: DocumentOperation) {
        // Operations for documents that are not in this pack, or not loaded yet, are ignored.
        val item = documents.firstOrNull { it.id == operation.documentId } ?: return

        val errorCode = DocumentOperationErrorCode.fromId(operation.errorCode)
        val status = createDocumentStatus(operation.status)
        val statusText = createDocumentQuantity(item, status, operation)

        item.status.set(status)
        item.quantity.set(statusText)
        // Any operation, including a failed one, unchecks the item and makes it non-utilizable.
        // This matches createDocuments, which marks any document that has an operation as
        // non-utilizable.
        item.isChecked.set(false)
        item.isUtilizable.set(false)

        utilizeLabel.set(createUtilizeLabel(documents))
        isUtilizable.set(documents.any { it.isUtilizable.get() })

        // The decoded error code goes to the handler, which decides whether to show a snackbar.
        dataErrorHandler.handleUtilizationOperation(errorCode, messenger::showSnackbar)
    }

    private fun createTitle(pack: DocumentPack): String {
        val documentNumber = pack.referencedDocumentNumber
        // Without a referenced document number, the title is the fixed prefix plus the formation
        // date; otherwise it is the referenced type's title and the number.
        return if (documentNumber.isNullOrBlank()) {
            "Пачка ${createFormationDate(pack)}"
        } else {
            "${pack.referencedDocumentType.title} № $documentNumber"
        }
    }

    private fun createFormationDate(pack: DocumentPack): String {
        // A missing date yields an empty string, leaving only the prefix in the title.
        val date = pack.date ?: return ""
        return "от ${date.format(DateFormat.D_MMMM)}"
    }

    private fun createDocuments(
        pack: DocumentPack,
        list: List<DocumentOperation>
    ): List<PackDocumentItemViewModel> {
        val currentDate = dateTimeProvider.getCurrentDate()
        // Each document is paired with the first operation whose documentId matches, or null.
        return pack.documents.map { document ->
            val operation = list.firstOrNull { it.documentId == document.id }
            val status = createDocumentStatus(document.status, operation)
            val quantity = createDocumentQuantity(document, status, operation)
            val title = document.product?.name.orEmpty()
            val isExpired = document.isExpired(currentDate)
            val lifecycle = document.formatLifecycle()

            PackDocumentItemViewModel(
                id = document.id,
                title = title,
                volume = document.volume,
                acceptedVolume = document.acceptedVolume,
                isExpired = isExpired,
                lifecyclePeriod = lifecycle
            ).apply {
                isChecked.set(false)
                this.status.set(status)
                this.quantity.set(quantity)
                // Utilizable only when the document itself allows it and no operation exists for
                // it yet.
                this.isUtilizable.set(document.isUtilizable && operation == null)
            }
        }
    }

    private fun createIssuerName(pack: DocumentPack): String {
        // A blank or whitespace-only entity name is replaced by the fixed fallback.
        return pack.issuer.entityName.takeIf { it.isNotBlank() } ?: "Без имени"
    }

    private fun createIssuerRequisites(pack: DocumentPack): String {
        // Only an empty INN is skipped; a non-empty value is prefixed with the "ИНН: " label.
        if (pack.issuer.inn.isEmpty()) {
            return ""
        }
        return "ИНН: ${pack.issuer.inn}"
    }

    /**
     * Example: 5 items, 3 utilizable, 2 checked gives "Погасить 2 из 3". The checked count
     * includes checked items that are not utilizable.
     */
    private fun createUtilizeLabel(collection: Collection<PackDocumentItemViewModel>): String {
        val checked = collection.count { it.isChecked.get() }
        return if (checked == 0) {
            "Погасить все"
        } else {
            val count = collection.count { it.isUtilizable.get() }
            "Погасить $checked из $count"
        }
    }

    private fun createDocumentStatus(
        status: DocumentStatus,
        operation: DocumentOperation?
    ): PackDocumentItemStatus {
        // When an operation exists, a document already Utilized or Withdrawn keeps that status.
        // Otherwise the operation's status wins, so a Confirmed or Finalized document with a
        // pending operation shows Sending.
        return if (operation != null) {
            when {
                status == DocumentStatus.Utilized -> PackDocumentItemStatus.Utilized
                status == DocumentStatus.Withdrawn -> PackDocumentItemStatus.Withdrawn
                else -> createDocumentStatus(operation.status)
            }
        } else {
            when (status) {
                DocumentStatus.Utilized -> PackDocumentItemStatus.Utilized
                DocumentStatus.Finalized -> PackDocumentItemStatus.Finalized
                DocumentStatus.Withdrawn -> PackDocumentItemStatus.Withdrawn
                DocumentStatus.Confirmed -> PackDocumentItemStatus.Confirmed
                // Unknown document statuses are shown as errors.
                DocumentStatus.Unknown -> PackDocumentItemStatus.Error
            }
        }
    }

    private fun createDocumentStatus(status: DocumentOperationStatus): PackDocumentItemStatus {
        return when (status) {
            DocumentOperationStatus.Ok -> PackDocumentItemStatus.Utilized
            // None, Sending and Created all show as Sending; only Ok maps to Utilized.
            DocumentOperationStatus.None -> PackDocumentItemStatus.Sending
            DocumentOperationStatus.Sending -> PackDocumentItemStatus.Sending
            DocumentOperationStatus.Created -> PackDocumentItemStatus.Sending
            DocumentOperationStatus.Error -> PackDocumentItemStatus.Error
        }
    }

    private fun createDocumentQuantity(
        document: Document,
        status: PackDocumentItemStatus,
        operation: DocumentOperation?
    ): String {
        return createDocumentQuantity(
            volume = document.volume,
            acceptedVolume = document.acceptedVolume,
            unitCode = document.unitCode,
            status = status,
            operationAcceptedVolume = operation?.acceptedVolume
        )
    }

    /**
     * Live-update overload: the volumes come from the item, captured at load time, while the unit
     * code comes from the operation.
     */
    private fun createDocumentQuantity(
        item: PackDocumentItemViewModel,
        status: PackDocumentItemStatus,
        operation: DocumentOperation
    ): String {
        return createDocumentQuantity(
            volume = item.volume,
            acceptedVolume = item.acceptedVolume,
            unitCode = operation.unitCode,
            status = status,
            operationAcceptedVolume = operation.acceptedVolume
        )
    }

    /**
     * A non-Utilized status always shows just the full volume. Example: volume 10, status
     * Utilized, operation accepted volume 7 gives "7 / 10 <unit>". An operation value that is
     * null, negative or equal to the volume falls through to the document's accepted volume, then
     * to the full volume.
     */
    private fun createDocumentQuantity(
        volume: Double,
        acceptedVolume: Double?,
        unitCode: String,
        status: PackDocumentItemStatus,
        operationAcceptedVolume: Double?
    ): String {
        val full = "${volume.format()} $unitCode"
        return when {
            status != PackDocumentItemStatus.Utilized -> {
                full
            }
            // The operation's accepted volume takes precedence over the document's own.
            operationAcceptedVolume != null && operationAcceptedVolume >= 0 && operationAcceptedVolume != volume -> {
                "${operationAcceptedVolume.format()} / $full"
            }
            acceptedVolume != null && acceptedVolume >= 0 && acceptedVolume != volume -> {
                "${acceptedVolume.format()} / $full"
            }
            else -> {
                full
            }
        }
    }
}
