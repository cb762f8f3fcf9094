/*
 * Lists known error codes keyed by their text ids. fromId matches ignoring case and falls back to
 * None for unknown text.
 */
package ru.brirolor.mercury.network.model

enum class ApiOperationResultErrorCode(val id: String) {

    None(""),
    MercuryError("mercury:error"),
    Disconnected ("disconnected");

    companion object {

        fun fromId(id: String): ApiOperationResultErrorCode {
            return values().firstOrNull { it.id.equals(id, ignoreCase = true) } ?: None
        }
    }
}
