/*
 * Sends utilization requests for documents and keeps the local copies of those documents, their
 * packs and their operations up to date with the results. The public post and retry methods build
 * a request, post it through the operation repository, write the new document status and pack
 * state, then publish the operation on a shared subject. A background poller, which callers start
 * and stop explicitly, keeps pending operations moving and feeds them through the same processing.
 * Subscribers get operations only through observeDocumentOperation and the throttled variant.
 */
package ru.brirolor.mercury.interactor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.entity.DocumentStatus
import ru.brirolor.mercury.entity.MaybeResult
import ru.brirolor.mercury.extensions.subscribeOnIo
import ru.brirolor.mercury.network.mapper.DocumentMapper
import ru.brirolor.mercury.repository.Database
import ru.brirolor.mercury.repository.DocumentOperationRepository
import ru.brirolor.mercury.repository.DocumentRepository
import ru.brirolor.mercury.repository.SessionRepository
import timber.log.Timber

class DocumentOperationInteractor(
    private val database: Database,
    private val documentMapper: DocumentMapper,
    private val documentRepository: DocumentRepository,
    private val sessionRepository: SessionRepository,
    private val documentOperationRepository: DocumentOperationRepository
) {

    /**
     * This is a PublishSubject, so subscribers see only operations emitted after they subscribe.
     * Both the direct post paths and the poller push into it, and it is never completed here.
     */
    private val operationSubject = PublishSubject.create<DocumentOperation>()

    private var operationPoller: Disposable? = null

    fun startOperationPoller() {
        // Disposing first means that calling start twice leaves a single interval running, not two
        // pollers both posting and publishing the same operations.
        operationPoller?.dispose()

        operationPoller = createOperationPoller()
    }

    fun stopOperationPoller() {
        operationPoller?.dispose()
        operationPoller = null
    }

    fun observeDocumentOperation(): Observable<DocumentOperation> {
        return operationSubject
            .subscribeOnIo()
    }

    /**
     * throttleLatest lets the first item through at once and then at most one item every 5
     * seconds, keeping the newest. For example, operations at 0 s, 1 s and 3 s yield the 0 s one
     * immediately and the 3 s one at 5 s.
     */
    fun observeDocumentOperationThrottled(): Observable<DocumentOperation> {
        return observeDocumentOperation()
            .throttleLatest(5, TimeUnit.SECONDS, true)
    }

    fun getDocumentOperations(): Single<List<DocumentOperation>> {
        return documentOperationRepository.getDocumentOperationsLocal(
            entityId = sessionRepository.entityId,
            enterpriseId = sessionRepository.enterpriseId
        )
    }

    /**
     * When there is no local operation, this emits a default DocumentOperation() instead of
     * completing empty, so callers always receive a value.
     */
    fun getDocumentOperationForDocument(documentId: String): Single<DocumentOperation> {
        return documentOperationRepository.getDocumentOperationForDocumentLocal(documentId)
            .switchIfEmpty(SingleSource { it.onSuccess(DocumentOperation()) })
    }

    /**
     * If the document is not found locally, this completes without posting anything.
     */
    fun postDocumentUtilizationRequest(documentId: String): Completable {
        return documentRepository.getDocumentLocal(documentId)
            .flatMapCompletable {
                when (it) {
                    is MaybeResult.Success -> postDocumentUtilizationRequest(it.value.id, it.value.volume, it.value.unitCode)
                    is MaybeResult.Empty -> Completable.complete()
                }
            }
    }

    /**
     * Documents missing locally are simply absent from the list. The requests run concurrently,
     * and the first failure ends the whole Completable.
     */
    fun postDocumentsUtilizationRequest(documentIds: List<String>): Completable {
        return documentRepository.getDocumentsLocal(documentIds)
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMapCompletable { postDocumentUtilizationRequest(it.id, it.volume, it.unitCode) }
    }

    /**
     * This works like the single-argument overload, except that the given volume replaces the
     * document's stored volume.
     */
    fun postDocumentUtilizationRequest(documentId: String, volume: Double): Completable {
        return documentRepository.getDocumentLocal(documentId)
            .flatMapCompletable {
                when (it) {
                    is MaybeResult.Success -> postDocumentUtilizationRequest(it.value.id, volume, it.value.unitCode)
                    is MaybeResult.Empty -> Completable.complete()
                }
            }
    }

    /**
     * The stored requestId is reused, so the repeat goes out under the same id as the first
     * attempt, with acceptedVolume as the volume. If no local operation exists, this completes
     * without posting.
     */
    fun retryDocumentUtilizationRequest(documentId: String): Completable {
        return documentOperationRepository.getDocumentOperationForDocumentLocal(documentId)
            .flatMapCompletable {
                postDocumentUtilizationRequest(
                    requestId = it.requestId,
                    documentId = it.documentId,
                    volume = it.acceptedVolume,
                    unitCode = it.unitCode
                )
            }
    }

    /**
     * Each call generates a fresh random UUID, so two calls for the same document create two
     * separate requests.
     */
    private fun postDocumentUtilizationRequest(documentId: String, volume: Double, unitCode: String): Completable {
        return postDocumentUtilizationRequest(
            requestId = UUID.randomUUID().toString(),
            documentId = documentId,
            volume = volume,
            unitCode = unitCode
        )
    }

    private fun postDocumentUtilizationRequest(
        requestId: String,
        documentId: String,
        volume: Double,
        unitCode: String
    ): Completable {
        // The order is post, then write the document and its pack, then publish. Subscribers are
        // therefore notified only after the local state already reflects the new status.
        return documentOperationRepository.postDocumentUtilizationRequest(
            id = requestId,
            entityId = sessionRepository.entityId,
            enterpriseId = sessionRepository.enterpriseId,
            documentId = documentId,
            volume = volume,
            unitCode = unitCode
        )
            .flatMap { processUtilizationOperation(it) }
            .doOnSuccess { operationSubject.onNext(it) }
            .ignoreElement()
    }

    /**
     * The first tick fires after 10 seconds, not at start. The error handler only logs: any error
     * ends this subscription, and polling resumes only through startOperationPoller. Results are
     * processed one at a time: a pack is written back with its documents, so it must be read after
     * the previous result wrote its document.
     */
    private fun createOperationPoller(): Disposable {
        // Each tick re-reads the Created operations for the current session entity and enterprise.
        // Any operation still Created on the next tick is handled again.
        return Observable.interval(10, TimeUnit.SECONDS, Schedulers.io())
            .flatMapSingle {
                documentOperationRepository.getDocumentOperationsLocal(
                    entityId = sessionRepository.entityId,
                    enterpriseId = sessionRepository.enterpriseId,
                    statusId = DocumentOperationStatus.Created.id
                )
            }
            .flatMap { Observable.fromIterable(it) }
            .flatMapSingle { postUtilizationRequestOrCheckResult(it) }
            .concatMapSingle { processUtilizationOperation(it) }
            .subscribe(
                { operationSubject.onNext(it) },
                { Timber.e(it) }
            )
    }

    /**
     * An empty operationId means the operation is posted now. Otherwise its result is requested,
     * and if none is available yet, the operation passes through unchanged so it is still
     * processed and published.
     */
    private fun postUtilizationRequestOrCheckResult(operation: DocumentOperation): Single<DocumentOperation> {
        return if (operation.operationId.isEmpty()) {
            documentOperationRepository.postDocumentUtilizationRequest(operation)
        } else {
            documentOperationRepository.getUtilizationRequestResult(operation.requestId, operation.operationId)
                .switchIfEmpty(SingleSource { it.onSuccess(operation) })
        }
    }

    /**
     * The document must be written before the pack is processed, because the pack status is mapped
     * from the pack's documents.
     */
    private fun processUtilizationOperation(operation: DocumentOperation): Single<DocumentOperation> {
        return processUtilizationOperationForDocument(operation)
            .andThen(processUtilizationOperationForPack(operation))
            .andThen(Single.just(operation))
    }

    private fun processUtilizationOperationForDocument(operation: DocumentOperation): Completable {
        return documentRepository.getDocumentLocal(operation.documentId)
            .doOnSuccess {
                if (it is MaybeResult.Success) {
                    it.value.status = createDocumentStatusByOperation(operation, it.value.status)
                    // The write happens as a side effect inside doOnSuccess. A document that is
                    // not found is skipped without error.
                    database.write(it.value)
                }
            }
            .ignoreElement()
    }

    private fun processUtilizationOperationForPack(operation: DocumentOperation): Completable {
        // This uses the operation's own entity and enterprise ids, not the session's, so a poll
        // result is matched to the location that created it.
        return documentOperationRepository.getDocumentOperationsLocal(
            entityId = operation.entityId,
            enterpriseId = operation.enterpriseId
        )
            .flatMap { documentOperations ->
                documentRepository
                    .getPackByDocumentIdLocal(operation.documentId)
                    .map { result -> result to documentOperations }
            }
            .map { (result, documentOperations) ->
                if (result is MaybeResult.Success) {
                    result.value.status =
                        documentMapper.mapPackStatus(result.value.documents, documentOperations)
                    result.value.isArchive =
                        documentMapper.mapPackArchive(result.value.documents, documentOperations)
                    database.write(result.value)
                }

                result
            }
            .ignoreElement()
    }

    private fun createDocumentStatusByOperation(
        operation: DocumentOperation,
        status: DocumentStatus
    ): DocumentStatus {
        // Only an Ok operation changes the document, setting it to Utilized. Every other status
        // returns the document's current status unchanged.
        return if (operation.status == DocumentOperationStatus.Ok) {
            DocumentStatus.Utilized
        } else {
            status
        }
    }
}
