/*
 * Turns the current user's entity and enterprise ids and a pack-list section into repository
 * queries for document packs and single documents. Each pack query reads both ids from
 * UserInteractor when it is called and passes a true archive flag only for the Archive section.
 * getInitPacks first loads user info with the given strategy and only then loads packs, while
 * getPacksChunk pages by offset without that step. Documents are read from local storage first and
 * fetched remotely only when no local copy exists.
 */
package ru.brirolor.mercury.interactor

import io.reactivex.Flowable
import io.reactivex.Single
import ru.brirolor.mercury.entity.Document
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.entity.DocumentPack
import ru.brirolor.mercury.entity.MaybeResult
import ru.brirolor.mercury.extensions.isUtilizable
import ru.brirolor.mercury.presentation.pack.PackListSection
import ru.brirolor.mercury.repository.DataFetchStrategy
import ru.brirolor.mercury.repository.DocumentRepository

class DocumentInteractor (
        private val userInteractor: UserInteractor,
        private val documentRepository: DocumentRepository
) {

    fun getPack(
            id: String
    ): Single<DocumentPack> {

        return documentRepository.getPackLocal(id)
    }

    fun observePacks(
            packListSection: PackListSection
    ): Flowable<List<DocumentPack>> {

        val entityId = userInteractor.entityId
        val enterpriseId = userInteractor.enterpriseId
        val isArchive = packListSection == PackListSection.Archive

        return documentRepository.observeDocumentPacks(
                entityId = entityId,
                enterpriseId = enterpriseId,
                isArchive = isArchive
        )
    }

    fun getInitPacks(
            strategy: DataFetchStrategy,
            packListSection: PackListSection
    ): Single<List<DocumentPack>> {

        // The ids are captured here, before getUserInfo emits, so the pack request uses these
        // values even if loading user info changes them.
        val entityId = userInteractor.entityId
        val enterpriseId = userInteractor.enterpriseId
        val isArchive = packListSection == PackListSection.Archive

        // Packs are requested only after user info succeeds; an error from getUserInfo ends the
        // Single without querying packs.
        return userInteractor.getUserInfo(strategy)
                .flatMap {
                    documentRepository.getPacksIncoming(
                            entityId = entityId,
                            enterpriseId = enterpriseId,
                            strategy = strategy,
                            isArchive = isArchive
                    )
                }
    }

    fun getPacksChunk(
            offset: Int,
            packListSection: PackListSection
    ): Single<List<DocumentPack>> {

        val entityId = userInteractor.entityId
        val enterpriseId = userInteractor.enterpriseId
        val isArchive = packListSection == PackListSection.Archive

        return documentRepository.getPacksIncomingChunk(
                entityId = entityId,
                enterpriseId = enterpriseId,
                offset = offset,
                isArchive = isArchive
        )
    }

    fun getDocument(
            id: String,
            parentPackId: String
    ): Single<Document> {

        return documentRepository.getDocumentLocal(id)
                .flatMap {
                    // Empty means no local copy, so the remote fetch needs parentPackId as well as
                    // id; Success returns the stored document without a remote call.
                    when (it) {
                        is MaybeResult.Empty -> documentRepository.getDocumentRemote(id, parentPackId)
                        is MaybeResult.Success -> Single.just(it.value)
                    }
                }
    }

    /**
     * Both checks must pass: an operation whose status is not None, or a document that is not
     * utilizable, gives false.
     */
    fun isDocumentUtilizationAvailable(
            document: Document,
            operation: DocumentOperation
    ): Boolean {

        if (operation.status !== DocumentOperationStatus.None) return false
        if (document.isUtilizable.not()) return false

        return true
    }
}
