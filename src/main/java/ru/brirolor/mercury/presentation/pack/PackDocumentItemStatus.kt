/*
 * Lists the states a document row in a pack can show.
 */
package ru.brirolor.mercury.presentation.pack

enum class PackDocumentItemStatus {
    Error,
    Sending,
    Utilized,
    Finalized,
    Withdrawn,
    Confirmed
}
