package ru.brirolor.mercury.extensions

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date formats of the app: what is shown to the user (Russian) and what the server sends.
 */
enum class DateFormat(val formatter: java.text.DateFormat) {
    D_MMMM(SimpleDateFormat("d MMMM", Locale("ru", "RU"))),
    D_MM_YYYY(SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))),
    YYYY_MM_DD(SimpleDateFormat("yyyy-MM-dd", Locale.US))
}
