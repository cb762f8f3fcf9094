/*
 * Reads, posts and polls document utilization operations, keeping each one as a DocumentOperation
 * in the local database. Posting sends an acceptance request to the service and writes the mapped
 * reply locally. When posting fails, the caller gets either the unchanged existing operation or a
 * new operation built and stored locally. Polling turns a failed call into a substitute result,
 * merges it into the stored operation with the same request id, saves it, and reports errors that
 * carry a message to analytics.
 */
package ru.brirolor.mercury.repository

import io.reactivex.Maybe
import io.reactivex.Single
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.extensions.isConnectionError
import ru.brirolor.mercury.extensions.subscribeOnIo
import ru.brirolor.mercury.network.ServiceApi
import ru.brirolor.mercury.network.mapper.DocumentOperationMapper
import ru.brirolor.mercury.network.model.ApiDocumentAcceptance
import ru.brirolor.mercury.network.model.ApiDocumentAcceptanceOptions
import ru.brirolor.mercury.network.model.ApiOperationResult
import ru.brirolor.mercury.network.model.ApiOperationResultError
import ru.brirolor.mercury.network.model.ApiOperationResultErrorCode
import ru.brirolor.mercury.network.model.ApiOperationResultStatus

class DocumentOperationRepository(
    private val database: Database,
    private val analytics: Analytics,
    private val serviceApi: ServiceApi,
    private val documentOperationMapper: DocumentOperationMapper
) {

    /**
     * The query runs only on subscription, on the scheduler chosen by subscribeOnIo.
     */
    fun getDocumentOperationsLocal(entityId: String, enterpriseId: String): Single<List<DocumentOperation>> {
        return Single.fromCallable {
            database.find(DocumentOperation::class) {
                equalTo("enterpriseId", enterpriseId).equalTo("entityId", entityId)
            }
        }.subscribeOnIo()
    }

    /**
     * Same filter as the overload above, narrowed to one statusId matched as a string.
     */
    fun getDocumentOperationsLocal(entityId: String, enterpriseId: String, statusId: String): Single<List<DocumentOperation>> {
        return Single.fromCallable {
            database.find(DocumentOperation::class) {
                equalTo("enterpriseId", enterpriseId).equalTo("entityId", entityId).equalTo("statusId", statusId)
            }
        }.subscribeOnIo()
    }

    /**
     * When findFirst yields null, the Maybe completes without a value instead of failing.
     */
    fun getDocumentOperationForDocumentLocal(documentId: String): Maybe<DocumentOperation> {
        return Maybe.fromCallable<DocumentOperation> {
            database.findFirst(DocumentOperation::class) {
                equalTo("documentId", documentId)
            }
        }.subscribeOnIo()
    }

    /**
     * Resends a stored operation. Any error anywhere in the remote chain, including the local
     * write after mapping, is dropped, and the existing operation is emitted unchanged without
     * writing anything.
     */
    fun postDocumentUtilizationRequest(existingOperation: DocumentOperation): Single<DocumentOperation> {
        return postVetDocumentUtilizationRequestRemote(existingOperation.requestId, existingOperation.entityId, existingOperation.enterpriseId, existingOperation.documentId, existingOperation.acceptedVolume, existingOperation.unitCode)
            .onErrorResumeNext {
                Single.just(existingOperation)
            }
    }

    /**
     * For a new request, a remote failure falls back to an operation mapped from the inputs alone
     * and written locally, so the caller still receives an operation.
     */
    fun postDocumentUtilizationRequest(id: String, entityId: String, enterpriseId: String, documentId: String, volume: Double, unitCode: String): Single<DocumentOperation> {
        return postVetDocumentUtilizationRequestRemote(id, entityId, enterpriseId, documentId, volume, unitCode)
            .onErrorResumeNext {
                postDocumentUtilizationRequestLocal(id, entityId, enterpriseId, documentId, volume, unitCode)
            }
    }

    private fun postDocumentUtilizationRequestLocal(id: String, entityId: String, enterpriseId: String, documentId: String, volume: Double, unitCode: String): Single<DocumentOperation> {
        return Single.fromCallable {
            val operation = documentOperationMapper.map(id, entityId, enterpriseId, documentId, volume, unitCode)
            database.write(operation)
            operation
        }.subscribeOnIo()
    }

    /**
     * The same parameters are passed to the mapper, and the result is written before it is
     * emitted, so the stored record matches what subscribers see.
     */
    private fun postVetDocumentUtilizationRequestRemote(requestId: String, entityId: String, enterpriseId: String, documentId: String, volume: Double, unitCode: String): Single<DocumentOperation> {
        val acceptance = ApiDocumentAcceptance(options = ApiDocumentAcceptanceOptions(entityId, enterpriseId, documentId, volume, unitCode), requestId = requestId)
        return serviceApi.postVetDocumentUtilizationRequest(acceptance)
            .map { operation ->
                val documentOperation = documentOperationMapper.map(operation, entityId, enterpriseId, documentId, volume, unitCode)
                database.write(documentOperation)
                documentOperation
            }.subscribeOnIo()
    }

    /**
     * Errors from the service call become a substitute result, so the chain continues. The local
     * lookup uses the result's requestId. If no operation matches, the Maybe completes empty and
     * nothing is saved.
     */
    fun getUtilizationRequestResult(requestId: String, operationId: String): Maybe<DocumentOperation> {
        return serviceApi.getUtilizationRequestResult(operationId).onErrorResumeNext {
            createUtilizationRequestErrorResult(it, requestId, operationId)
        }.flatMapMaybe { r ->
            getDocumentOperationLocal(r.requestId).map { saveDocumentOperation(it, r) }
        }.doOnSuccess(::trackDocumentOperationRequestError).subscribeOnIo()
    }

    private fun getDocumentOperationLocal(requestId: String): Maybe<DocumentOperation> {
        return Maybe.fromCallable<DocumentOperation> {
            database.findFirst(DocumentOperation::class) {
                equalTo("requestId", requestId)
            }
        }.subscribeOnIo()
    }

    /**
     * Reports only Error status with a non-blank message. Connection failures produce Scheduled
     * with an empty message, so they are never reported.
     */
    private fun trackDocumentOperationRequestError(documentOperation: DocumentOperation) {
        if (documentOperation.status == DocumentOperationStatus.Error &&
                documentOperation.errorMessage.isNotBlank()) {
            analytics.trackDocumentUtilizationRequestError(
                    documentOperation.documentId,
                    documentOperation.operationId,
                    documentOperation.errorDescriptors)
        }
    }

    /**
     * Example: a connection error gives status Scheduled, code Disconnected and an empty message.
     * Any other throwable gives Error, code None, and e.toString() as the message.
     */
    private fun createUtilizationRequestErrorResult(e: Throwable, requestId: String, operationId: String): Single<ApiOperationResult> {
        val isConnectionError = e.isConnectionError()
        val errorMessage = if (isConnectionError) "" else e.toString()
        val status = if (isConnectionError) ApiOperationResultStatus.Scheduled else ApiOperationResultStatus.Error
        val errorCode = if (isConnectionError) ApiOperationResultErrorCode.Disconnected else ApiOperationResultErrorCode.None
        // The arguments are positional, in the order operationId, requestId, error, status.
        val result = ApiOperationResult(
            operationId,
            requestId,
            ApiOperationResultError(errorCode.id, errorMessage, null),
            status
        )
        return Single.just(result)
    }

    /**
     * The mapper merges the polled result into the stored operation. Writing it back lets later
     * local reads see the new status.
     */
    private fun saveDocumentOperation(existingDocumentOperation: DocumentOperation, result: ApiOperationResult): DocumentOperation {
        val documentOperation = documentOperationMapper.map(existingDocumentOperation, result)
        database.write(documentOperation)
        return documentOperation
    }
}
