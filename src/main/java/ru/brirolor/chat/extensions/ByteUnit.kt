package ru.brirolor.chat.extensions

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Класс для удобной работы с байтами.
 *
 * @constructor [bytes] количество байт.
 */
data class ByteUnit(val bytes: Long) {

    /**
     * Locale.US fixes the decimal separator to a dot. "#0.#" keeps at most one fractional digit,
     * so 1536 bytes formats as "1.5 Кбайт".
     */
    private val formatter: DecimalFormat = DecimalFormat("#0.#", DecimalFormatSymbols.getInstance(Locale.US))

    private val kilobytes: Double = bytes.toDouble() / 1024

    /**
     * Binary units: 1048576 bytes gives exactly 1.0, which is the point where format switches to
     * Мбайт.
     */
    private val megabytes: Double = bytes.toDouble() / 1024 / 1024

    companion object {

        /**
         * Получить [ByteUnit], представляющий собой пустое количество байт.
         */
        fun empty(): ByteUnit = ByteUnit(0)

        /**
         * Преобразовать байты [bytes] в [ByteUnit].
         */
        fun ofBytes(bytes: Long): ByteUnit = ByteUnit(bytes)

        /**
         * Преобразовать мегабайты [megaBytes] в [ByteUnit].
         */
        fun ofMegaBytes(megaBytes: Long): ByteUnit = ofBytes(megaBytes * 1024 * 1024)
    }

    /**
     * Преобразовать [ByteUnit] в строку вида: "200.5 Кбайт"
     * Если преобразуемый размер равен или больше 1 Мбайта, будет отображаться в Мбайтах (например 1.2 Мбайт).
     * Если преобразуемый размер меньше 1 Мбайта, но больше 1 Кбайта, будет отображаться в Кбайтах (напркмер 200.5 Кбайт).
     * Если преобразуемый размер меньше 1 Кбайта, будет отображаться в байтах (например 800 байт).
     */
    fun format(): String = when {
        (this.megabytes >= 1) -> "${formatter.format(this.megabytes)} Мбайт"
        (this.kilobytes >= 1) -> "${formatter.format(this.kilobytes)} Кбайт"
        else -> "${formatter.format(this.bytes)} байт"
    }

    /**
     * Orders by bytes alone, so size > limit checks agree with equals.
     */
    operator fun compareTo(other: ByteUnit): Int = when {
        (this.bytes > other.bytes) -> 1
        (this.bytes < other.bytes) -> -1
        else -> 0
    }
}
