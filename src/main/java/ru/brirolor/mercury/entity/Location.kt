/*
 * Realm model for a location whose strings default to empty rather than null.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmList
import io.realm.RealmModel

open class Location : RealmModel {
        var id: String = ""
        var entityId: String = ""
        var enterpriseId: String = ""
        var inn: String = ""
        var name: String = ""
        var address: String = ""
        /**
         * The setter is private, so callers change this list's contents in place instead of
         * replacing it.
         */
        var enterpriseNumbers: RealmList<String> = RealmList()
                private set
}
