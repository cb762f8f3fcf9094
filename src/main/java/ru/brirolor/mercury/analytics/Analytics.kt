/*
 * Turns typed tracking calls into events for the IEventTracker, building each payload map and
 * adding the current user id from AuthManager whenever it is non-empty. setUserContext and
 * resetUserContext update the event and crash trackers together. The error-related calls share one
 * payload builder that drops empty ids and empty error lists.
 */
package ru.brirolor.mercury.analytics

import ru.brirolor.auth.AuthManager
import ru.brirolor.mercury.entity.DocumentOperationErrorDescriptor
import ru.brirolor.mercury.extensions.format

class Analytics(
    private val eventTracker: IEventTracker,
    private val crashTracker: ICrashTracker,
    private val authManager: AuthManager
) {

    /**
     * The event tracker gets only the id, while the crash tracker gets both id and email.
     */
    fun setUserContext(id: String, email: String) {
        eventTracker.setUserIdentifier(id)
        crashTracker.setUserIdentifiers(id, email)
    }

    fun resetUserContext() {
        // Empty strings serve as the cleared identity for both trackers.
        eventTracker.setUserIdentifier("")
        crashTracker.setUserIdentifiers("", "")
    }

    fun trackUserRestrictedSendInstruction() {
        trackEventInternal(AnalyticsEvent.UserRestrictedSendInstruction)
    }

    fun trackUserRestrictedTransitionCabinet() {
        trackEventInternal(AnalyticsEvent.UserRestrictedTransitionCabinet)
    }

    fun trackUserRestrictedTransitionPayment() {
        trackEventInternal(AnalyticsEvent.UserRestrictedTransitionPayment)
    }

    fun trackUserRestrictedTransitionLocations() {
        trackEventInternal(AnalyticsEvent.UserRestrictedTransitionLocations)
    }

    fun trackNavigationPack(from: AnalyticsNavigationFrom) {
        val eventData: Map<String, Any> = mapOf(
            "from" to from.value
        )
        trackEventInternal(AnalyticsEvent.NavigatePack, eventData)
    }

    fun trackNavigationArchive() {
        trackEventInternal(AnalyticsEvent.NavigateArchive)
    }

    fun trackNavigationLocation(entityId: String, enterpriseId: String) {
        val eventData: Map<String, Any> = mapOf(
            "entity_id" to entityId,
            "enterprise_id" to enterpriseId
        )
        trackEventInternal(AnalyticsEvent.NavigateLocation, eventData)
    }

    fun trackNavigationDeeplink(mail: String) {
        // An empty mail gives an empty payload instead of an empty "mail" field.
        val eventData = if (mail.isEmpty()) emptyMap() else mapOf("mail" to mail)
        trackEventInternal(AnalyticsEvent.NavigateDeeplink, eventData)
    }

    fun trackNavigationSupportEmail(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ) {
        // Support-email navigation reuses the utilization error payload, so it carries the same
        // document, operation and error fields.
        val eventData = createDocumentUtilizationErrorData(documentId, operationId, errors)
        trackEventInternal(AnalyticsEvent.NavigateSupportEmail, eventData)
    }

    fun trackNavigationSupportPhone() {
        trackEventInternal(AnalyticsEvent.NavigateSupportPhone)
    }

    fun trackNavigationDocumentDetailsVetrf(documentId: String) {
        val eventData: Map<String, Any> = mapOf(
            "document_id" to documentId
        )
        trackEventInternal(AnalyticsEvent.NavigateDocumentDetailsVetrf, eventData)
    }

    fun trackNavigateOnboarding() {
        trackEventInternal(AnalyticsEvent.NavigateOnboarding)
    }

    fun trackNavigateConsultationOnboarding() {
        trackEventInternal(AnalyticsEvent.NavigateConsultationOnboarding)
    }

    fun trackNavigateAlternativesForm() {
        trackEventInternal(AnalyticsEvent.NavigateAlternativesForm)
    }

    fun trackNavigateWebServiceForm() {
        trackEventInternal(AnalyticsEvent.NavigateWebServiceForm)
    }

    fun trackNavigateModuleForm() {
        trackEventInternal(AnalyticsEvent.NavigateModuleForm)
    }

    fun trackDocumentUtilization() {
        trackEventInternal(AnalyticsEvent.DocumentUtilization)
    }

    fun trackDocumentUtilizationVariance(volume: Double, realVolume: Double) {
        // Both volumes pass through the format extension before being sent.
        val eventData: Map<String, Any> = mapOf(
            "volume" to volume.format(),
            "real_volume" to realVolume.format()
        )
        trackEventInternal(AnalyticsEvent.DocumentUtilizationVariance, eventData)
    }

    fun trackDocumentUtilizationRequestError(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ) {
        val eventData = createDocumentUtilizationErrorData(documentId, operationId, errors)
        trackEventInternal(AnalyticsEvent.DocumentUtilizationError, eventData)
    }

    fun trackDocumentUtilizationRequestErrorRepeat(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ) {
        val eventData = createDocumentUtilizationErrorData(documentId, operationId, errors)
        trackEventInternal(AnalyticsEvent.DocumentUtilizationErrorRepeat, eventData)
    }

    fun trackDocumentUtilizationRequestErrorTransitionWeb(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ) {
        val eventData = createDocumentUtilizationErrorData(documentId, operationId, errors)
        trackEventInternal(AnalyticsEvent.DocumentUtilizationErrorTransitionWebInstruction, eventData)
    }

    fun trackDocumentUtilizationRequestErrorTransitionVetrf(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ) {
        val eventData = createDocumentUtilizationErrorData(documentId, operationId, errors)
        trackEventInternal(AnalyticsEvent.DocumentUtilizationErrorTransitionVetrf, eventData)
    }

    fun trackDocumentUtilizationRequestErrorTransitionDetails(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ) {
        val eventData = createDocumentUtilizationErrorData(documentId, operationId, errors)
        trackEventInternal(AnalyticsEvent.DocumentUtilizationErrorTransitionDetails, eventData)
    }

    /**
     * Only the list sizes are compared, not their contents: 3 targets with 2 utilizable ids
     * reports the partial event, while any two lists of equal size report the full one.
     */
    fun trackDocumentPackUtilization(targetDocumentIds: List<String>, utilizableDocumentIds: List<String>) {
        if (targetDocumentIds.size == utilizableDocumentIds.size) {
            trackEventInternal(AnalyticsEvent.DocumentPackUtilization)
        } else {
            trackEventInternal(AnalyticsEvent.DocumentPackUtilizationPartly)
        }
    }

    /**
     * Keys appear in insertion order; for example, documentId "d1", an empty operationId and one
     * error give document_id first and then errors, with operation_id left out.
     */
    private fun createDocumentUtilizationErrorData(
        documentId: String,
        operationId: String,
        errors: List<DocumentOperationErrorDescriptor>
    ): Map<String, Any> {
        val eventData = linkedMapOf<String, Any>()
        if (documentId.isNotEmpty()) eventData["document_id"] = documentId
        if (operationId.isNotEmpty()) eventData["operation_id"] = operationId
        if (errors.isNotEmpty()) {
            // Each error becomes its own map of error_code and error_category, so the payload
            // nests a list of maps.
            eventData["errors"] = errors.map { mapOf("error_code" to it.code, "error_category" to it.category) }
        }
        return eventData
    }

    /**
     * userId is read from AuthManager on each call, so events follow the current login state.
     */
    private fun trackEventInternal(event: AnalyticsEvent, eventData: Map<String, Any> = emptyMap()) {
        trackEventInternal(event, authManager.userId, eventData)
    }

    private fun trackEventInternal(event: AnalyticsEvent, userId: String, eventData: Map<String, Any>) {
        // Adding the pair builds a new map, and its user_id replaces any user_id key already in
        // eventData; with userId "u7" and {"from": "inbox"} the tracker receives both entries.
        val data = if (userId.isEmpty()) eventData else eventData + ("user_id" to userId)
        eventTracker.trackEvent(event, data)
    }
}
