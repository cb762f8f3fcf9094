/*
 * Document types, each with a lowercase id string and a Russian display title.
 */
package ru.brirolor.mercury.entity

enum class ReferencedDocumentType(val value: String, val title: String) {
    UNKNOWN("unknown", "Без документа"),
    TORG12("torg12", "ТОРГ\u201012"),
    UPD("upd", "УПД"),
    TORG13("torg13", "ТОРГ\u201013"),
    ORDER("order", "Заказ"),
    TTN("ttn", "ТТН");

    companion object {
        /**
         * The lookup ignores case, so "UPD" and "upd" both give UPD, and an id that matches no
         * value, such as "xyz", gives UNKNOWN.
         */
        fun fromId(id: String): ReferencedDocumentType {
            return ReferencedDocumentType.values().firstOrNull { it.value.equals(id, ignoreCase = true) }
                    ?: UNKNOWN
        }
    }
}
