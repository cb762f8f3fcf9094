/*
 * Formats a Double as a ru-RU currency amount with an empty currency symbol and a dot as the
 * decimal separator.
 */
package ru.brirolor.mercury.extensions

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun Double.format(): String {
    val decimalFormat = NumberFormat.getCurrencyInstance(Locale("ru", "RU")) as DecimalFormat
    val symbol = decimalFormat.decimalFormatSymbols
    symbol.currencySymbol = ""
    symbol.monetaryDecimalSeparator = '.'
    decimalFormat.decimalFormatSymbols = symbol
    // Trailing zeros are dropped (2.50 gives 2.5), and trim removes spacing left where the symbol
    // was.
    decimalFormat.maximumFractionDigits = 6
    decimalFormat.minimumFractionDigits = 0
    return decimalFormat.format(this).trim()
}
