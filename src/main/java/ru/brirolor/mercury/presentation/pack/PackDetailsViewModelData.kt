/*
 * Holds the pack header text, the utilization state and the document rows shown on the details
 * screen.
 */
package ru.brirolor.mercury.presentation.pack

data class PackDetailsViewModelData(
    val title: String,
    val issuerName: String,
    val issuerRequisites: String,
    val utilizeLabel: String,
    val isUtilizable: Boolean,
    val documentsLabel: String,
    val documentsCollection: List<PackDocumentItemViewModel>
)
