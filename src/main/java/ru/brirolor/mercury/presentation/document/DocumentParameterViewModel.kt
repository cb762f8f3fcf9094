package ru.brirolor.mercury.presentation.document

/**
 * One row of the document details: a label and its value.
 */
data class DocumentParameterViewModel(
    val title: String,
    val value: String
)
