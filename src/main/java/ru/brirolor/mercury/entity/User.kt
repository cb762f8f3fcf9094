/*
 * Realm model for a user, with the paid and enabled flags both false by default.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmList
import io.realm.RealmModel

open class User : RealmModel {
        var id: String = ""
        var name: String = ""
        var email: String = ""
        var isPaid: Boolean = false
        var isEnabled: Boolean = false
        /**
         * Allowed entity ids; the private setter keeps this list instance fixed, so callers edit
         * it in place.
         */
        var allowedEntityIds: RealmList<String> = RealmList()
                private set
}
