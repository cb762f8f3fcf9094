/*
 * Realm model for a product with an id, a name and a sub-product name, each defaulting to empty.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmModel

open class ProductItem : RealmModel {
        var id: String = ""
        var name: String = ""
        var subProductName: String = ""
}
