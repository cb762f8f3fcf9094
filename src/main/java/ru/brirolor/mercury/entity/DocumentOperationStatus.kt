/*
 * Statuses of a DocumentOperation, each with the id stored in Realm and a user-facing description.
 */
package ru.brirolor.mercury.entity

enum class DocumentOperationStatus(val id: String, val description: String) {
    None("none", ""),
    Ok("ok", "Запрос успешно отправлен"),
    Error("error", "Ошибка гашения"),
    Sending("sending", "Запрос отправляется"),
    Created("created", "Запрос создан");

    companion object {
        /**
         * Unknown ids give None, whose description is empty.
         */
        fun fromId(statusId: String): DocumentOperationStatus = values().find {
            it.id.equals(statusId, true)
        } ?: None
    }
}
