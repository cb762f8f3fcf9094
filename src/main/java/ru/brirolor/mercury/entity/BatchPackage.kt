/*
 * Realm-persisted package entry of a batch. The class is open with default values so Realm can
 * create instances and subclass it.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class BatchPackage() : RealmModel {

    var id: String = ""

    var level: String = ""

    var quantity: Int = 0

    var typeName: String = ""

    var typePackagingCode: String = ""
}
