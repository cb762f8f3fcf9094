/*
 * Pack statuses matched case-insensitively; unmatched or empty ids fall back to Ok.
 */
package ru.brirolor.mercury.entity

enum class DocumentPackStatus(val value: String){
    Ok("ok"),
    Error("error"),
    Sending("sending");

    companion object {
        fun fromId(id: String): DocumentPackStatus = values().find {
            it.value.equals(id, true)
        } ?: Ok
    }
}
