/*
 * Realm-persisted error detail held in DocumentOperation.errorDescriptors; category is a raw
 * string that DocumentOperationErrorCategory.fromId can turn into flags.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class DocumentOperationErrorDescriptor : RealmModel {

    var id: String = ""

    var url: String = ""

    var code: String = ""

    var message: String = ""

    var solution: String = ""

    var category: String = ""

    var description: String = ""

}
