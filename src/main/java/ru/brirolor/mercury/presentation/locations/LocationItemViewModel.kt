/*
 * Row model for one location; the identifying and display fields are fixed, and two flags can
 * change.
 */
package ru.brirolor.mercury.presentation.locations

import androidx.databinding.ObservableBoolean

data class LocationItemViewModel(
    val id: String,
    val inn: String,
    val title: String,
    val address: String,
    val entityId: String,
    val enterpriseId: String
) {

    /**
     * These flags sit outside the constructor, so the data-class equals and copy ignore them.
     */
    val isFavorite = ObservableBoolean()
    val isSelected = ObservableBoolean()

}
