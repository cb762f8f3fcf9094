/*
 * Realm-persisted record of one operation on a document, holding its identifiers, accepted volume,
 * error details and a status kept as a string id but exposed as an enum.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class DocumentOperation : RealmModel {

    var requestId: String = ""

    var entityId: String = ""

    var enterpriseId: String = ""

    var operationId: String = ""

    private var statusId: String = ""

    /**
     * An empty or unrecognised statusId reads back as None, because DocumentOperationStatus.fromId
     * falls back to it.
     */
    var status: DocumentOperationStatus
        get() = DocumentOperationStatus.fromId(statusId)
        set(value) {
            statusId = value.id
        }

    var documentId: String = ""

    var unitCode: String = ""

    var acceptedVolume: Double = 0.0

    var errorCode: String = ""

    var errorMessage: String = ""

    var errorDescriptors: RealmList<DocumentOperationErrorDescriptor> = RealmList()
        private set

}
