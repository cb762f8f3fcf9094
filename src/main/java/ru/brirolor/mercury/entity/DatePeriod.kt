/*
 * Realm-persisted time range whose start and end may each be null when unset.
 */
package ru.brirolor.mercury.entity

import io.realm.RealmModel
import io.realm.annotations.RealmClass

import java.util.Date

@RealmClass
open class DatePeriod() : RealmModel {

    var id: String = ""

    var start: Date? = null

    var end: Date? = null
}
