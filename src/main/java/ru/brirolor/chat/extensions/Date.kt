package ru.brirolor.chat.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * These shared SimpleDateFormat instances hold mutable state, so use them from one thread at a
 * time.
 */
private val fullFormat = SimpleDateFormat("d MMMM yyyy, HH:mm", Locale("ru", "RU"))

private val dMMFormat = SimpleDateFormat("d MMMM", Locale("ru", "RU"))

private val hhMMFormat = SimpleDateFormat("HH:mm", Locale("ru", "RU"))

/**
 * Отобразить себя в формате для [ru.brirolor.chat.entity.ChatMessage].
 */
fun Date.format(): String = fullFormat.format(this)

/**
 * Отобразить день себя в формате для [ru.brirolor.chat.entity.ChatMessage].
 */
fun Date.formatDay(): String = dMMFormat.format(this)

/**
 * Отобразить время себя в формате для [ru.brirolor.chat.entity.ChatMessage].
 */
fun Date.formatTime(): String = hhMMFormat.format(this)

/**
 * Получить себя, у которого часы, минуты, секунды и миллисекунды приведены к нулю. Полезно при сравнении дат.
 */
fun Date.truncateTime(): Date = Calendar.getInstance().apply {
    // Uses the default time zone, so the result is local midnight and dates on the same local day
    // compare equal.
    time = this@truncateTime
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time
