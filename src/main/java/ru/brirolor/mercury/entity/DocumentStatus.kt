/*
 * Document statuses with a display title; alert is true only for Withdrawn.
 */
package ru.brirolor.mercury.entity

enum class DocumentStatus(val value: String, val title: String, val alert: Boolean = false) {
    Unknown("", ""),
    Confirmed("confirmed", "Оформлен"),
    Withdrawn("withdrawn", "Аннулирован", true),
    Utilized("utilized", "Погашен"),
    Finalized("finalized", "finalized");

    companion object {
        /**
         * Unmatched ids, empty ones included, give Unknown, which has an empty title.
         */
        fun fromId(id: String): DocumentStatus =
            values().find { it.value.equals(id, true) } ?: Unknown
    }
}
