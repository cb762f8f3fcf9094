/*
 * Reads and writes invoice document packs by combining a local database with a remote service.
 * Local lookups wrap database queries in Single or Flowable on the IO scheduler. Remote fetches
 * map service responses into DocumentPack or Document objects, store them and record sync state
 * through SyncRepository. getPacksIncoming either forces a remote fetch or applies a cache policy:
 * a required sync goes remote and lets errors through, an expired sync goes remote but falls back
 * to local data on error, and otherwise the local copy is used.
 */
package ru.brirolor.mercury.repository

import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.brirolor.mercury.entity.Document
import ru.brirolor.mercury.entity.DocumentPack
import ru.brirolor.mercury.entity.MaybeResult
import ru.brirolor.mercury.extensions.isUtilized
import ru.brirolor.mercury.extensions.subscribeOnIo
import ru.brirolor.mercury.network.ServiceApi
import ru.brirolor.mercury.network.mapper.DocumentMapper
import ru.brirolor.mercury.network.model.InvoiceStatus

class DocumentRepository(
    private val database: Database,
    private val serviceApi: ServiceApi,
    private val documentMapper: DocumentMapper,
    private val syncRepository: SyncRepository,
    private val documentOperationRepository: DocumentOperationRepository
) {

    fun getPackLocal(id: String): Single<DocumentPack> {
        return Single
            .fromCallable<DocumentPack> {
                // Unlike getPackByDocumentIdLocal, absence is not turned into MaybeResult.Empty,
                // so callers expect the pack to exist.
                database.findFirst(DocumentPack::class) { equalTo("id", id) }
            }
            .subscribeOnIo()
    }

    fun getPackByDocumentIdLocal(id: String): Single<MaybeResult<DocumentPack>> {
        return Single
            .fromCallable {
                // Querying "documents.id" matches inside the pack's document list, so this finds
                // the pack that contains the given document.
                database.findFirst(DocumentPack::class) { equalTo("documents.id", id) }
                    ?.let { MaybeResult.Success(it) }
                    ?: MaybeResult.Empty()
            }
            .subscribeOnIo()
    }

    fun observeDocumentPacks(
        entityId: String,
        enterpriseId: String,
        isArchive: Boolean
    ): Flowable<List<DocumentPack>> {
        return database
            .observeDocumentPack {
                // Sorting by "order" keeps the server's paging sequence, because getPackRemote
                // sets order to offset plus index.
                equalTo("enterpriseId", enterpriseId)
                    .equalTo("entityId", entityId)
                    .equalTo("isArchive", isArchive)
                    .sort("order")
            }
            .map { it.toList() }
            .subscribeOnIo()
    }

    fun getDocumentLocal(id: String): Single<MaybeResult<Document>> {
        return Single
            .fromCallable {
                database.findFirst(Document::class) { equalTo("id", id) }
                    ?.let { MaybeResult.Success(it) }
                    ?: MaybeResult.Empty()
            }
            .subscribeOnIo()
    }

    fun getDocumentsLocal(ids: List<String>): Single<List<Document>> {
        return Single
            .fromCallable {
                // Ids with no stored document are simply not matched, so the result can be shorter
                // than ids.
                database.find(Document::class) { `in`("id", ids.toTypedArray()) }
            }
            .subscribeOnIo()
    }

    fun getDocumentRemote(id: String, parentPackId: String): Single<Document> {
        return serviceApi
            .getInvoice(id)
            .map {
                // The mapped document is written inside map, before the pack lookup in flatMap, so
                // it is stored even if that later step fails.
                documentMapper.map(it).also {
                    database.write(it)
                }
            }
            .flatMap { createOrUpdateDocumentPackWithDocument(it, parentPackId) }
            .subscribeOnIo()
    }

    /**
     * An existing document with the same id is dropped and the new copy is appended at the end.
     * For example, [A, B] with a new B gives [A, B'], and [A, B] with C gives [A, B, C].
     */
    private fun createOrUpdateDocumentPackWithDocument(document: Document, parentPackId: String): Single<Document> {
        return getPackLocal(parentPackId).map { pack ->
            val changedDocuments = pack.documents.filter { it.id != document.id } + document
            pack.documents.clear()
            pack.documents.addAll(changedDocuments)

            // A pack whose documents are all utilized is removed
            if (changedDocuments.all { it.isUtilized }) {
                // Only the pack is deleted here; the document was already written and is still
                // returned below.
                database.delete(DocumentPack::class) {
                    equalTo("id", pack.id)
                }
            }

            return@map document
        }
    }

    fun getPacksIncoming(
        entityId: String,
        enterpriseId: String,
        strategy: DataFetchStrategy,
        isArchive: Boolean
    ): Single<List<DocumentPack>> {
        // The when is exhaustive over both strategies, so adding a strategy forces a new branch
        // here.
        return when (strategy) {
            DataFetchStrategy.Remote -> getPacksIncomingRemote(entityId, enterpriseId, isArchive)
            DataFetchStrategy.PreferLocal -> getPacksIncomingCached(entityId, enterpriseId, isArchive)
        }
    }

    fun getPacksIncomingChunk(
        entityId: String,
        enterpriseId: String,
        offset: Int,
        isArchive: Boolean
    ): Single<List<DocumentPack>> {
        // Later pages are added with writeAll instead of replace, and sync state is not updated,
        // so earlier pages stay stored.
        return getPackRemote(entityId, enterpriseId, isArchive, offset)
            .doOnSuccess { database.writeAll(it) }
            .subscribeOnIo()
    }

    private fun getPacksIncomingRemote(entityId: String, enterpriseId: String, isArchive: Boolean): Single<List<DocumentPack>> {
        return getPackRemote(entityId, enterpriseId, isArchive, 0)
            .doOnSuccess {
                // The first page replaces the stored packs matching the same enterprise, entity
                // and archive filter. The sync timestamp is updated only after this write
                // succeeds.
                database.replace(it, DocumentPack::class) {
                    equalTo("enterpriseId", enterpriseId)
                        .equalTo("entityId", entityId)
                        .equalTo("isArchive", isArchive)
                }
            }
            .doOnSuccess { syncRepository.updateDocumentsSync(entityId, enterpriseId, isArchive) }
            .subscribeOnIo()
    }

    /**
     * Archive requests ask for Utilized invoices and active requests ask for New ones, 20 per
     * page. Each pack's order is offset plus index, so the third item of the page at offset 40
     * gets order 42.
     */
    private fun getPackRemote(
        entityId: String,
        enterpriseId: String,
        isArchive: Boolean,
        offset: Int
    ): Single<List<DocumentPack>> =
        serviceApi
            .getInvoices(
                entityId,
                enterpriseId,
                if (!isArchive) InvoiceStatus.New else InvoiceStatus.Utilized,
                offset,
                20
            )
            .flatMap { documents ->
                documentOperationRepository.getDocumentOperationsLocal(entityId, enterpriseId).map {
                    // Pairing the page with locally stored document operations lets mapPack
                    // combine both for every item.
                    documents to it
                }
            }
            .map { (docList, operations) ->
                docList.items.mapIndexed { index, item ->
                    documentMapper.mapPack(
                        item,
                        operations,
                        entityId,
                        enterpriseId,
                        offset + index,
                        isArchive
                    )
                }
            }
            .subscribeOnIo()

    /**
     * No sort is applied here, unlike observeDocumentPacks.
     */
    private fun getPacksIncomingLocal(entityId: String, enterpriseId: String, isArchive: Boolean): Single<List<DocumentPack>> {
        return Single
            .fromCallable {
                database.find(DocumentPack::class) {
                    equalTo("enterpriseId", enterpriseId)
                        .equalTo("entityId", entityId)
                        .equalTo("isArchive", isArchive)
                }
            }
            .subscribeOnIo()
    }

    private fun getPacksIncomingCached(entityId: String, enterpriseId: String, isArchive: Boolean): Single<List<DocumentPack>> {
        return when {
            // When a sync is required, a remote failure is passed on to the caller with no local
            // fallback.
            syncRepository.isDocumentsSyncRequired(
                entityId,
                enterpriseId,
                isArchive
            ) -> getPacksIncomingRemote(
                entityId,
                enterpriseId,
                isArchive
            )

            // Once the last sync is older than CACHE_PERIOD, fresh data is tried first, and any
            // remote error falls back to the cached packs.
            syncRepository.isDocumentsSyncExpired(
                entityId,
                enterpriseId,
                CACHE_PERIOD,
                isArchive
            ) -> getPacksIncomingRemote(
                entityId,
                enterpriseId,
                isArchive
            )
                .onErrorResumeNext { getPacksIncomingLocal(entityId, enterpriseId, isArchive) }

            else -> getPacksIncomingLocal(entityId, enterpriseId, isArchive)
        }
    }

    companion object {
        /**
         * One hour, that is 3,600,000 ms, measured against the last recorded documents sync.
         */
        private val CACHE_PERIOD = TimeUnit.HOURS.toMillis(1)
    }
}
