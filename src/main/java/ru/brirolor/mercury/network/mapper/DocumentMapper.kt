/*
 * Turns API vet documents and invoices into Document and DocumentPack entities, and derives a
 * pack's status and archive flag from its documents and their locally tracked operations. mapPack
 * maps each vet document with map, builds the issuer through the injected BusinessMemberMapper,
 * then passes the already mapped documents to mapPackStatus. mapPackArchive is not called from
 * mapPack, so callers work out the archive flag and pass it in as archive. Both pack helpers match
 * operations to documents by documentId.
 */
package ru.brirolor.mercury.network.mapper

import ru.brirolor.mercury.entity.BatchPackage
import ru.brirolor.mercury.entity.DatePeriod
import ru.brirolor.mercury.entity.Document
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.entity.DocumentPack
import ru.brirolor.mercury.entity.DocumentPackStatus
import ru.brirolor.mercury.entity.DocumentStatus
import ru.brirolor.mercury.entity.ProductItem
import ru.brirolor.mercury.entity.ReferencedDocumentType
import ru.brirolor.mercury.extensions.DateFormat
import ru.brirolor.mercury.extensions.isUtilized
import ru.brirolor.mercury.network.model.ApiBatchPackage
import ru.brirolor.mercury.network.model.ApiDatePeriod
import ru.brirolor.mercury.network.model.ApiInvoice
import ru.brirolor.mercury.network.model.ApiProductItem
import ru.brirolor.mercury.network.model.ApiVetDocument

class DocumentMapper(private val businessMemberMapper: BusinessMemberMapper) {

    /**
     * Map [ApiVetDocument] to [Document]
     */
    fun map(source: ApiVetDocument): Document {
        return Document().apply {
            this.id = source.id
            this.status = mapStatus(source)
            // mapProductItem and mapDatePeriod accept null input and return default objects, so
            // missing product or dates never leave these fields null.
            this.product = mapProductItem(source.batch.productItem)
            this.volume = source.batch.volume
            this.unitCode = source.batch.unitCode
            this.acceptedVolume = source.acceptedVolume
            this.expiryDate = mapDatePeriod(source.id, "expiryDate", source.batch.expiryDate)
            this.productionDate = mapDatePeriod(source.id, "productionDate", source.batch.productionDate)
            this.packages.addAll(mapBatchPackages(source.batch.packages))
        }
    }

    private fun mapStatus(document: ApiVetDocument): DocumentStatus {
        return DocumentStatus.fromId(document.status)
    }

    /**
     * Map list of [ApiVetDocument] and [DocumentOperation] to [DocumentPack]
     */
    fun mapPack(
        invoice: ApiInvoice,
        operations: List<DocumentOperation>,
        entityId: String,
        enterpriseId: String,
        order: Int,
        archive: Boolean
    ): DocumentPack {
        // Documents are mapped once so the same list feeds both the pack and mapPackStatus.
        val documents = invoice.apiVetDocuments.map { map(it) }
        return DocumentPack().apply {
            this.id = invoice.id
            this.entityId = entityId
            this.enterpriseId = enterpriseId
            // The invoice date string is parsed with the YYYY_MM_DD formatter, so it must match
            // that pattern.
            this.date = DateFormat.YYYY_MM_DD.formatter.parse(invoice.date)
            this.issuer = businessMemberMapper.map(invoice.issuer)
            this.documents.addAll(documents)
            this.referencedDocumentType = ReferencedDocumentType.fromId(invoice.type)
            this.referencedDocumentNumber = invoice.number
            this.order = order
            this.isArchive = archive
            // Status is computed from the mapped documents and the operations passed in, not from
            // raw API data.
            this.status = mapPackStatus(documents, operations)
        }
    }

    /**
     * Scans documents in order: the first whose operation is Sending or Created makes the pack
     * Sending and stops the scan; otherwise an Error operation on a document that is not utilized
     * makes it Error, and with none of these it stays Ok. Example: Error on unutilized doc A, then
     * Created on doc B, gives Sending, because the break overrides the earlier Error.
     */
    fun mapPackStatus(
        documents: List<Document>,
        operations: List<DocumentOperation>
    ): DocumentPackStatus {
        var result = DocumentPackStatus.Ok
        // associateBy keeps the last operation per documentId, so with duplicates only the later
        // one in the list counts.
        val operationsById = operations.associateBy { it.documentId }
        for (document in documents) {
            // Documents with no operation leave the status unchanged.
            val operation = operationsById[document.id] ?: continue
            if (operation.status == DocumentOperationStatus.Sending) {
                result = DocumentPackStatus.Sending
                break
            }
            if (operation.status == DocumentOperationStatus.Created) {
                result = DocumentPackStatus.Sending
                break
            }
            val isUtilized = document.isUtilized
            // An error on an already utilized document is ignored, and the loop continues so a
            // later Sending or Created can still win.
            if (operation.status == DocumentOperationStatus.Error && !isUtilized) {
                result = DocumentPackStatus.Error
            }
        }
        return result
    }

    /**
     * Returns true only when every document is utilized or has an operation with status Ok; an
     * empty document list gives true.
     */
    fun mapPackArchive(
        documents: List<Document>,
        operations: List<DocumentOperation>
    ): Boolean {
        var archived = true
        val operationsById = operations.associateBy { it.documentId }
        for (document in documents) {

            /* This document is utilized. */
            if (document.isUtilized) {
                continue
            }
            val operation = operationsById[document.id]
            if (operation != null && operation.status == DocumentOperationStatus.Ok) {
                continue
            }

            /* This document isn't utilized and has no successful operation. */
            archived = false
            break
        }
        return archived
    }

    /**
     * The id joins document id and field name, e.g. D7 and expiryDate give D7_expiryDate, so both
     * periods of one document get distinct ids; a null period still yields a DatePeriod with null
     * start and end.
     */
    private fun mapDatePeriod(documentId: String, fieldName: String, period: ApiDatePeriod?): DatePeriod {
        return DatePeriod().apply {
            this.id = "${documentId}_${fieldName}"
            this.start = period?.startDate
            this.end = period?.endDate
        }
    }

    private fun mapProductItem(item: ApiProductItem?): ProductItem {
        // subProductName falls back to an empty string, while name is copied as is.
        item ?: return ProductItem()
        return ProductItem().apply {
            this.id = item.id()
            this.name = item.name
            this.subProductName = item.subProductName ?: ""
        }
    }

    private fun mapBatchPackages(list: List<ApiBatchPackage>?): List<BatchPackage> {
        // A null package list becomes empty, so addAll in map always gets a list.
        list ?: return emptyList()
        return list.map { mapBatchPackage(it) }
    }

    private fun mapBatchPackage(abp: ApiBatchPackage): BatchPackage {
        return BatchPackage().apply {
            this.id = abp.id()
            this.level = abp.level
            this.quantity = abp.quantity
            this.typeName = abp.type.name
            this.typePackagingCode = abp.type.packingCode
        }
    }
}
