/*
 * Realm model for a document reference: every field is nullable, the strings start empty and the
 * date starts null.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmModel
import java.util.Date

open class ReferencedDocument : RealmModel {
        open var id: String? = ""
        open var number: String? = ""
        open var date: Date? = null
        open var documentTypeId: String? = ""
}
