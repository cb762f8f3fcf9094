/*
 * Loads the operation recorded for one document as soon as it is constructed and fills observable
 * fields for data binding from that operation's first error descriptor. It also serves the
 * screen's actions: retrying the request, opening a support email and opening external links. Each
 * action reports to analytics with the operation id and descriptor list captured by
 * `showErrorInfo`, so before a successful load these are an empty string and an empty list. Every
 * Rx chain is passed to `disposeLater`, delivers its results through `observeOnUi`, and routes
 * failures to `dataErrorHandler`, which shows them as a snackbar.
 */
package ru.brirolor.mercury.presentation.document

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.github.terrakok.cicerone.Router

import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationErrorCategory
import ru.brirolor.mercury.entity.DocumentOperationErrorDescriptor
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.DocumentOperationInteractor
import ru.brirolor.mercury.interactor.LocationInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.messenger.Messenger

class DocumentErrorDetailsViewModel(
    private val router: Router,
    private val documentId: String,
    private val messenger: Messenger,
    private val analytics: Analytics,
    private val dataErrorHandler: DataErrorHandler,
    private val locationInteractor: LocationInteractor,
    private val userSupportInteractor: UserSupportInteractor,
    private val documentOperationInteractor: DocumentOperationInteractor
) : BaseViewModel() {

    val errorCode = ObservableField<String>()
    val solutionText = ObservableField<String>()
    val errorDescription = ObservableField<String>()
    val externalServiceUrl = ObservableField<String>()
    val errorDescriptionUrl = ObservableField<String>()

    //Управление видимостью вариантов решений

    val isRepeatAvailable = ObservableBoolean()
    private val isChatSupportAvailable = ObservableBoolean()
    val isEmailSupportAvailable = ObservableBoolean()

    //Управление видимостью ссылок
    val isExternalServiceUrlAvailable = ObservableBoolean()
    val isErrorDescriptionUrlAvailable = ObservableBoolean()

    /**
     * These are copies kept for analytics and the support email. They hold their empty defaults
     * until `showErrorInfo` runs.
     */
    private var errorCodeSource = ""
    private var operationIdSource = ""
    private var errorMessageSource = ""
    private var errorDescriptorsSource = listOf<DocumentOperationErrorDescriptor>()

    /**
     * Loading starts in the constructor, so the data is requested as soon as the fragment first
     * touches the view model.
     */
    init {
        loadData()
    }

    /**
     * Analytics is tracked in `doOnComplete`, which runs before the subscriber's completion
     * callback. So a successful retry is recorded first and then navigates back to `PackDetails`.
     */
    fun retryDocumentUtilization() {
        disposeLater(
            documentOperationInteractor
                .retryDocumentUtilizationRequest(documentId)
                .observeOnUi()
                .doOnComplete {
                    analytics.trackDocumentUtilizationRequestErrorRepeat(documentId, operationIdSource, errorDescriptorsSource)
                }
                .subscribe(
                    { router.backTo(Screens.PackDetails("")) },
                    { dataErrorHandler.handle(it, messenger::showSnackbar) }
                )
        )
    }

    /**
     * Reads the active location and builds the email from its INN and name, the document id, the
     * raw error code and the error message. Analytics and navigation happen only when this
     * succeeds.
     */
    fun navigateSupportEmail() {
        disposeLater(
            locationInteractor
                .getActiveLocation()
                .map {
                    userSupportInteractor.getSupportUtilizationEmail(
                        it.locationInn,
                        it.locationName,
                        documentId,
                        errorCodeSource,
                        errorMessageSource
                    )
                }
                .observeOnUi()
                .subscribe(
                    {
                        analytics.trackNavigationSupportEmail(documentId, operationIdSource, errorDescriptorsSource)
                        router.navigateTo(Screens.ExternalEmail(it))
                    },
                    { dataErrorHandler.handle(it, messenger::showSnackbar) }
                )
        )
    }

    /**
     * This method and the next both open the URL they are given. They differ only in which
     * analytics event they record.
     */
    fun navigateExternalDetailsUrl(url: String) {
        analytics.trackDocumentUtilizationRequestErrorTransitionWeb(documentId, operationIdSource, errorDescriptorsSource)
        router.navigateTo(Screens.ExternalUrl(url))
    }

    fun navigateExternalServiceUrl(url: String) {
        analytics.trackDocumentUtilizationRequestErrorTransitionVetrf(documentId, operationIdSource, errorDescriptorsSource)
        router.navigateTo(Screens.ExternalUrl(url))
    }

    private fun loadData() {
        disposeLater(
            documentOperationInteractor
                .getDocumentOperationForDocument(documentId)
                .observeOnUi()
                .subscribe(
                    { showErrorInfo(it) },
                    { dataErrorHandler.handle(it, messenger::showSnackbar) }
                )
        )
    }

    private fun showErrorInfo(documentOperation: DocumentOperation) {
        // Only the first descriptor drives the UI, while the whole list is kept for analytics.
        // With an empty list, a snackbar is shown and every field and source keeps its previous
        // value.
        val errorDescriptor = documentOperation.errorDescriptors.firstOrNull()
        if (errorDescriptor == null) {
            messenger.showSnackbar("Не удалось загрузить описание ошибки")
            return
        }

        val serviceUrl = userSupportInteractor.externalServiceUrl
        // The category decides which solution options and links the layout shows, through the
        // flags set below.
        val errorCategory = DocumentOperationErrorCategory.fromId(errorDescriptor.category)
        // The displayed code is the shortened form built by `createErrorDescriptorCode`.
        errorCode.set(createErrorDescriptorCode(errorDescriptor.code, errorCategory))
        solutionText.set(errorDescriptor.solution)
        errorDescription.set(errorDescriptor.description)
        isRepeatAvailable.set(errorCategory.isRepeatable)
        isChatSupportAvailable.set(errorCategory.hasChatSupport)
        isEmailSupportAvailable.set(errorCategory.hasEmailSupport)
        externalServiceUrl.set(serviceUrl)
        errorDescriptionUrl.set(errorDescriptor.url)
        isExternalServiceUrlAvailable.set(errorCategory.hasExternalSolution)
        isErrorDescriptionUrlAvailable.set(errorCategory.hasErrorDescription)

        //данные для аналитики и письма в поддержку
        errorCodeSource = errorDescriptor.code
        operationIdSource = documentOperation.operationId
        errorMessageSource = errorDescriptor.message
        errorDescriptorsSource = documentOperation.errorDescriptors
    }

    /**
     * The `Internal` category always shows "local". Any other category shows the text after the
     * last colon, so "A:B:123" becomes "123", and a code with no colon is returned whole.
     */
    private fun createErrorDescriptorCode(rawCode: String, category: DocumentOperationErrorCategory): String {
        return when (category) {
            DocumentOperationErrorCategory.Internal -> {
                "local"
            }
            else -> {
                rawCode.split(':').lastOrNull() ?: rawCode
            }
        }
    }
}
