/*
 * Realm-persisted pack of documents from one issuer, storing its status and referenced document
 * type as string ids behind enum-typed properties.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

import java.util.Date

@RealmClass
open class DocumentPack : RealmModel {

    var id: String = ""

    var entityId: String = ""

    var enterpriseId: String = ""

    var date: Date? = null

    var issuer: BusinessMember = BusinessMember()

    private var statusId: String = ""

    /**
     * A new pack has an empty statusId, so it reads as Ok, the fallback of
     * DocumentPackStatus.fromId.
     */
    var status: DocumentPackStatus
        get() = DocumentPackStatus.fromId(statusId)
        set(value) {
            statusId = value.value
        }

    /**
     * The list can be changed in place but not replaced, since the setter is private.
     */
    var documents: RealmList<Document> = RealmList()
        private set

    private var referencedDocumentTypeId: String = ""

    var referencedDocumentType: ReferencedDocumentType
        get() = ReferencedDocumentType.fromId(referencedDocumentTypeId)
        set(value) {
            referencedDocumentTypeId = value.value
        }

    var referencedDocumentNumber: String? = null

    var isArchive: Boolean = false
    var order: Int = 0
}
