/*
 * Realm-persisted document for a product batch. It holds the status, product, expiry and
 * production periods, volumes, unit code and batch packages. Nested objects and the list default
 * to new instances, so these fields start non-null.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@Suppress("unused")
@RealmClass
open class Document() : RealmModel {
    var id: String = ""

    // Stored as its raw id, mapped to DocumentStatus on access
    var status: DocumentStatus
        get() = DocumentStatus.fromId(statusId)
        set(value) { statusId = value.value }

    /**
     * Only this string is stored. The status property has no backing field and converts through
     * DocumentStatus on every read and write.
     */
    private var statusId: String = ""

    var product: ProductItem = ProductItem()

    var expiryDate: DatePeriod = DatePeriod()

    var productionDate: DatePeriod = DatePeriod()

    var volume: Double = 0.0

    /**
     * Stays null until an accepted volume is set, unlike volume, which defaults to zero.
     */
    var acceptedVolume: Double? = null

    var unitCode: String = ""

    var packages: RealmList<BatchPackage> = RealmList()
}
