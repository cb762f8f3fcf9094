/*
 * Immutable copy of the location fields plus two flags, favorite and selected; equality compares
 * all eight values.
 */
package ru.brirolor.mercury.entity

data class LocationDetails(
        val id: String,
        val entityId: String,
        val enterpriseId: String,
        val inn: String,
        val name: String,
        val address: String,
        val isFavorite: Boolean,
        val isSelected: Boolean
)
