/*
 * Maps an error code string to a known code, ignoring case, with None for anything unrecognised.
 */
package ru.brirolor.mercury.entity

enum class DocumentOperationErrorCode(val id: String) {
    None(""),
    MercuryError("mercury:error"),
    Disconnected("disconnected");

    companion object {
        fun fromId(id: String): DocumentOperationErrorCode =
                DocumentOperationErrorCode.values().find { it.id.equals(id, true) } ?: None
    }
}
