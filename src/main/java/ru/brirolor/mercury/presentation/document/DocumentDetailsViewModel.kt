/*
 * Loads one document with its utilization operation, turns the pair into observable status text,
 * flags and a parameter list for the screen, and sends utilization or retry requests. Loading
 * starts from init. showDocumentInfo then stores the original volume, operation id and error
 * descriptors, which the analytics calls in the imbalance, retry and error-details methods read
 * later. Until a load succeeds, those calls report 0.0, an empty id and an empty list. Both prompt
 * methods check playground mode before showing a dialog. A successful request closes the screen
 * with router.exit, and a failure reaches a snackbar through dataErrorHandler.
 */
package ru.brirolor.mercury.presentation.document

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.github.terrakok.cicerone.Router

import ru.brirolor.livedata.DialogLiveEvent
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.Document
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationErrorCategory
import ru.brirolor.mercury.entity.DocumentOperationErrorDescriptor
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.entity.DocumentStatus
import ru.brirolor.mercury.extensions.formatExpirationDate
import ru.brirolor.mercury.extensions.formatPackages
import ru.brirolor.mercury.extensions.formatProductionDate
import ru.brirolor.mercury.extensions.format
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.DocumentInteractor
import ru.brirolor.mercury.interactor.DocumentOperationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.messenger.Messenger

class DocumentDetailsViewModel(
    private val documentId: String,
    private val parentPackId: String,
    private val router: Router,
    private val messenger: Messenger,
    private val analytics: Analytics,
    private val userInteractor: UserInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val documentInteractor: DocumentInteractor,
    private val userSupportInteractor: UserSupportInteractor,
    private val documentOperationInteractor: DocumentOperationInteractor
) : BaseViewModel() {

    /**
     * Baseline passed to variance analytics next to the volume the user entered; it stays 0.0 if
     * loading failed or has not finished.
     */
    private var documentOriginalVolume = 0.0

    val isLoading = ObservableBoolean()
    val status = ObservableField<String>()
    val parameters = ObservableArrayList<DocumentParameterViewModel>()
    val isUtilizable = ObservableBoolean()
    val isErrorStatus = ObservableBoolean()
    val isErrorSolvable = ObservableBoolean()
    val isErrorRepeatable = ObservableBoolean()
    val isImportantStatus = ObservableBoolean()

    val utilizationDialog = DialogLiveEvent()
    val utilizationImbalanceDialog = DialogLiveEvent()

    /**
     * Filled only by showDocumentInfo. The retry and error-details analytics read it and the error
     * list below.
     */
    private var utilizationOperationId = ""
    private var utilizationOperationErrors = listOf<DocumentOperationErrorDescriptor>()

    /**
     * Runs once per instance, so showDocumentInfo appends to parameters only once unless loadData
     * is called again.
     */
    init {
        loadData()
    }

    fun utilize() {
        // Analytics runs in doOnComplete, so it fires only on success, before the hop to the UI
        // thread. Errors use handleUtilization rather than the generic handle used elsewhere.
        disposeLater(documentOperationInteractor.postDocumentUtilizationRequest(documentId)
            .doOnComplete {
                analytics.trackDocumentUtilization()
            }
            .observeOnUi()
            .subscribe({
                router.exit()
            }, {
                dataErrorHandler.handleUtilization(it, messenger::showSnackbar)
            }))
    }

    /**
     * Text that does not parse, or parses to zero or less, stops here with a snackbar and
     * sends no request.
     */
    fun utilizeWithImbalance(volumeText: String) {
        val volume = volumeText.toDoubleOrNull()
        if (volume == null || 0 >= volume) {
            messenger.showSnackbar("Принятый объем должен быть больше нуля")
        } else {
            disposeLater(documentOperationInteractor.postDocumentUtilizationRequest(documentId, volume)
                .doOnComplete {
                    // Reports the volume recorded on the document next to the accepted volume, for
                    // example 10.0 and 8.5.
                    analytics.trackDocumentUtilizationVariance(documentOriginalVolume, volume)
                }
                .observeOnUi()
                .subscribe({
                    router.exit()
                }, {
                    dataErrorHandler.handle(it, messenger::showSnackbar)
                }))
        }
    }

    fun promptUtilization() {
        // In playground mode no dialog appears and the user is routed to the restricted screen
        // instead.
        if (userInteractor.isPlaygroundMode) {
            router.navigateTo(Screens.restricted)
        } else {
            utilizationDialog.show()
        }
    }

    fun promptUtilizationWithImbalance() {
        if (userInteractor.isPlaygroundMode) {
            router.navigateTo(Screens.restricted)
        } else {
            utilizationImbalanceDialog.show()
        }
    }

    fun retryDocumentUtilization() {
        disposeLater(documentOperationInteractor.retryDocumentUtilizationRequest(documentId)
            .observeOnUi()
            .doOnComplete {
                analytics.trackDocumentUtilizationRequestErrorRepeat(documentId, utilizationOperationId, utilizationOperationErrors)
            }
            .subscribe({
                router.exit()
            }, {
                dataErrorHandler.handle(it, messenger::showSnackbar)
            }))
    }

    fun navigateDocumentExternal() {
        val url = userSupportInteractor.getDocumentExternalUrl(documentId)
        // Tracked before navigating, using the URL that userSupportInteractor built for this
        // document id.
        analytics.trackNavigationDocumentDetailsVetrf(documentId)
        router.navigateTo(Screens.ExternalUrl(url))
    }

    fun navigateDocumentErrorDetails() {
        analytics.trackDocumentUtilizationRequestErrorTransitionDetails(documentId, utilizationOperationId, utilizationOperationErrors)
        router.navigateTo(Screens.DocumentErrorDetails(documentId))
    }

    private fun loadData() {
        // The operation is requested only after the document arrives, and the two are paired. If
        // either request fails, showDocumentInfo is skipped and a snackbar is shown.
        // doAfterTerminate clears isLoading on success and on error alike.
        disposeLater(documentInteractor.getDocument(documentId, parentPackId)
            .flatMap { document ->
                documentOperationInteractor.getDocumentOperationForDocument(documentId)
                    .map { operation -> document to operation }
            }
            .observeOnUi()
            .doOnSubscribe { isLoading.set(true) }
            .doAfterTerminate { isLoading.set(false) }
            .subscribe({ (document, operation) ->
                showDocumentInfo(document, operation)
            }, {
                dataErrorHandler.handle(it, messenger::showSnackbar)
            }))
    }

    private fun showDocumentInfo(document: Document, operation: DocumentOperation) {
        // Only the first descriptor drives the status text and category. An empty list gives null,
        // so fromId receives an empty string.
        val errorDescriptor = operation.errorDescriptors
            .firstOrNull()
        val errorCategory = DocumentOperationErrorCategory.fromId(errorDescriptor?.category.orEmpty())
        status.set(createDocumentStatus(document.status, operation.status, errorDescriptor))
        // addAll appends rather than replaces, so a second call would duplicate every row.
        parameters.addAll(createDocumentParameters(document))
        isUtilizable.set(documentInteractor.isDocumentUtilizationAvailable(document, operation))
        isErrorStatus.set(createDocumentErrorStatus(document.status, operation.status))
        isImportantStatus.set(createDocumentImportantStatus(document.status, operation.status))
        isErrorSolvable.set(errorCategory.isSolvable)
        // Keeps the two flags exclusive: a category that is both repeatable and solvable shows
        // only as solvable.
        isErrorRepeatable.set(errorCategory.isRepeatable && !errorCategory.isSolvable)

        documentOriginalVolume = document.volume
        utilizationOperationId = operation.operationId
        utilizationOperationErrors = operation.errorDescriptors
    }

    /**
     * Branch order matters. A Utilized or Withdrawn document wins over any operation status, so a
     * Withdrawn document with an Error operation shows the withdrawn title. An Ok operation shows
     * the Utilized title even before the document itself is marked utilized. Error text is used as
     * is, not lowercased, and falls back to the status description when there is no descriptor.
     */
    private fun createDocumentStatus(
        documentStatus: DocumentStatus,
        operationStatus: DocumentOperationStatus,
        errorDescriptor: DocumentOperationErrorDescriptor?
    ) = when {
        documentStatus == DocumentStatus.Utilized -> documentStatus.title.toLowerCase()
        documentStatus == DocumentStatus.Withdrawn -> documentStatus.title.toLowerCase()
        operationStatus == DocumentOperationStatus.Ok -> DocumentStatus.Utilized.title.toLowerCase()
        operationStatus == DocumentOperationStatus.Error -> errorDescriptor?.description ?: operationStatus.description
        operationStatus != DocumentOperationStatus.None -> operationStatus.description.toLowerCase()
        else -> documentStatus.title.toLowerCase()
    }

    /**
     * True only for an Error operation on a document that is neither Utilized nor Withdrawn,
     * matching the branches where createDocumentStatus shows error text.
     */
    private fun createDocumentErrorStatus(
        documentStatus: DocumentStatus,
        operationStatus: DocumentOperationStatus
    ) = !(documentStatus == DocumentStatus.Utilized || documentStatus == DocumentStatus.Withdrawn)
            && operationStatus == DocumentOperationStatus.Error

    /**
     * A Utilized document is never important, even if its status has alert set. A Withdrawn
     * document with an Error operation is important while isErrorStatus stays false.
     */
    private fun createDocumentImportantStatus(
        documentStatus: DocumentStatus,
        operationStatus: DocumentOperationStatus
    ) = if (documentStatus == DocumentStatus.Utilized) {
        false
    } else {
        documentStatus.alert || operationStatus == DocumentOperationStatus.Error
    }

    /**
     * Rows follow a fixed order, and each is added only when its text is non-empty, so missing
     * fields leave no blank rows.
     */
    private fun createDocumentParameters(document: Document): Collection<DocumentParameterViewModel> {
        val parameters = mutableListOf<DocumentParameterViewModel>()

        document.product.name.takeIf { it.isNotEmpty() }?.let {
            parameters.add(DocumentParameterViewModel("Наименование", it))
        }

        document.product.subProductName.takeIf { it.isNotEmpty() }?.let {
            parameters.add(DocumentParameterViewModel("Категория", it))
        }

        "${document.volume.format()} ${document.unitCode}"
            .trim()
            .takeIf { it.isNotEmpty() }
            ?.let {
                // trim drops the separating space when one side is blank, so an empty unit code
                // leaves just the formatted volume. The row is skipped only when both parts are
                // blank.
                parameters.add(DocumentParameterViewModel("Объем и ед. измерения", it))
            }

        document.formatProductionDate()
            .takeIf { it.isNotEmpty() }
            ?.let {
                parameters.add(DocumentParameterViewModel("Произведено", it))
            }

        document.formatExpirationDate()
            .takeIf { it.isNotEmpty() }
            ?.let {
                parameters.add(DocumentParameterViewModel("Годен до", it))
            }

        document.formatPackages()
            .takeIf { it.isNotEmpty() }
            ?.let {
                parameters.add(DocumentParameterViewModel("Упаковка", it))
            }

        return parameters
    }
}
