/*
 * Plain value for one guide row: its caption and whether it is ticked.
 */
package ru.brirolor.mercury.presentation.restricted

data class RestrictedGuideItemViewModel(
    val title: String,
    val isChecked: Boolean
)
