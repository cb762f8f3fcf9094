/*
 * Builds and updates the DocumentOperation records that track a utilization request. One map
 * starts a record from the server's acceptance response, keeping its id as operationId; another
 * starts one from a request id alone with an empty operationId; both begin in Created with no
 * error. The third map folds a later ApiOperationResult into an existing record in place,
 * translating status, error code, message and error descriptors. These statuses are what
 * DocumentMapper reads to decide a pack's status and archive flag.
 */
package ru.brirolor.mercury.network.mapper

import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationErrorCode
import ru.brirolor.mercury.entity.DocumentOperationErrorDescriptor
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.network.model.ApiDocumentAcceptanceResponse
import ru.brirolor.mercury.network.model.ApiOperationResult
import ru.brirolor.mercury.network.model.ApiOperationResultErrorCode
import ru.brirolor.mercury.network.model.ApiOperationResultStatus

class DocumentOperationMapper {

    /**
     * source.id becomes operationId, the path value getUtilizationRequestResult takes.
     */
    fun map(
        source: ApiDocumentAcceptanceResponse,
        entityId: String,
        enterpriseId: String,
        documentId: String,
        acceptedVolume: Double,
        unitCode: String
    ): DocumentOperation {
        return DocumentOperation().apply {
            this.requestId = source.requestId
            this.entityId = entityId
            this.enterpriseId = enterpriseId
            this.status = DocumentOperationStatus.Created
            this.operationId = source.id
            this.documentId = documentId
            this.unitCode = unitCode
            this.acceptedVolume = acceptedVolume
            this.errorCode = DocumentOperationErrorCode.None.id
            this.errorMessage = ""
        }
    }

    /**
     * Same starting state as the other creator, but with no server response operationId stays
     * empty.
     */
    fun map(
        requestId: String,
        entityId: String,
        enterpriseId: String,
        documentId: String,
        acceptedVolume: Double,
        unitCode: String
    ): DocumentOperation {
        return DocumentOperation().apply {
            this.requestId = requestId
            this.entityId = entityId
            this.enterpriseId = enterpriseId
            this.status = DocumentOperationStatus.Created
            this.operationId = ""
            this.documentId = documentId
            this.unitCode = unitCode
            this.acceptedVolume = acceptedVolume
            this.errorCode = DocumentOperationErrorCode.None.id
            this.errorMessage = ""
        }
    }

    /**
     * Mutates and returns the given operation rather than a copy; descriptors are appended to any
     * already on it.
     */
    fun map(
        operation: DocumentOperation,
        operationResult: ApiOperationResult
    ): DocumentOperation {
        return operation.apply {
            this.status = mapOperationStatus(operationResult)
            this.errorCode = mapOperationErrorCode(operationResult)
            this.errorMessage = mapOperationErrorMessage(operationResult)
            this.errorDescriptors.addAll(mapOperationErrorDescriptors(operationResult))
        }
    }

    private fun mapOperationErrorDescriptors(result: ApiOperationResult): Collection<DocumentOperationErrorDescriptor> {
        // No error or no error list yields no descriptors.
        val errors = result.error?.errors ?: return emptyList()
        val descriptors = ArrayList<DocumentOperationErrorDescriptor>()
        for (apiDescriptor in errors) {
            val descriptor = DocumentOperationErrorDescriptor().apply {
                // The id joins result id, request id and error code, e.g. R1, Q1 and E5 give
                // R1_Q1_E5.
                this.id = "${result.id}_${result.requestId}_${apiDescriptor.code}"
                this.url = apiDescriptor.url ?: ""
                this.code = apiDescriptor.code ?: ""
                this.message = apiDescriptor.message ?: ""
                this.solution = apiDescriptor.solution ?: ""
                this.category = apiDescriptor.category ?: ""
                this.description = apiDescriptor.description ?: ""
            }
            descriptors += descriptor
        }
        return descriptors
    }

    private fun mapOperationStatus(result: ApiOperationResult): DocumentOperationStatus {
        // Queued, Scheduled and Processing all stay Created, which mapPackStatus reports as
        // Sending; only Done becomes Ok, and a missing status maps to None.
        return when (result.status) {
            ApiOperationResultStatus.Queued -> DocumentOperationStatus.Created
            ApiOperationResultStatus.Scheduled -> DocumentOperationStatus.Created
            ApiOperationResultStatus.Processing -> DocumentOperationStatus.Created
            ApiOperationResultStatus.Done -> DocumentOperationStatus.Ok
            ApiOperationResultStatus.Error -> DocumentOperationStatus.Error
            null -> DocumentOperationStatus.None
        }
    }

    private fun mapOperationErrorCode(result: ApiOperationResult): String {
        val error = result.error
        // A missing error or code is looked up as an empty string; the when lists all three enum
        // values, so a new ApiOperationResultErrorCode value needs a branch here.
        val resultApiCode = ApiOperationResultErrorCode.fromId(error?.code ?: "")
        return when (resultApiCode) {
            ApiOperationResultErrorCode.None -> DocumentOperationErrorCode.None.id
            ApiOperationResultErrorCode.Disconnected -> DocumentOperationErrorCode.Disconnected.id
            ApiOperationResultErrorCode.MercuryError -> DocumentOperationErrorCode.MercuryError.id
        }
    }

    private fun mapOperationErrorMessage(result: ApiOperationResult): String {
        val error = result.error
        // Trimming turns a whitespace-only message into an empty one.
        return (error?.message ?: "").trim()
    }
}
