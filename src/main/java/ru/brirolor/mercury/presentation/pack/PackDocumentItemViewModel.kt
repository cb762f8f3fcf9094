/*
 * Holds a pack document row. The constructor values are fixed, while the state in the body can be
 * observed and changed. Because those body properties are outside the constructor, equals,
 * hashCode and copy ignore them.
 */
package ru.brirolor.mercury.presentation.pack

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

data class PackDocumentItemViewModel(
    val id: String,
    val title: String,
    val volume: Double,
    val acceptedVolume: Double?,
    val isExpired: Boolean,
    val lifecyclePeriod: String
) {
    val status = ObservableField<PackDocumentItemStatus>()
    val quantity = ObservableField<String>()

    val isChecked = ObservableBoolean()
    val isUtilizable = ObservableBoolean()
}
