/*
 * Realm-persisted business member record. Every field is a non-null string that defaults to empty
 * so the no-argument constructor Realm uses always works.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class BusinessMember() : RealmModel {

    var id: String = ""

    var entityId: String = ""

    var entityName: String = ""

    var enterpriseId: String = ""

    var enterpriseLocation: String = ""

    var inn: String = ""

    var kpp: String = ""
}
