/*
 * Immutable holder of a user email together with a location's INN, name and address.
 */
package ru.brirolor.mercury.entity

data class LocationContext(
        val userEmail: String,
        val locationInn: String,
        val locationName: String,
        val locationAddress: String
)
