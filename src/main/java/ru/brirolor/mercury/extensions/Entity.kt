/*
 * Extensions that turn documents and date periods into display strings and status flags. Lifecycle
 * text is built from period formatting, which in turn uses Date.format.
 */
package ru.brirolor.mercury.extensions

import java.util.Date

import ru.brirolor.mercury.entity.DatePeriod
import ru.brirolor.mercury.entity.Document
import ru.brirolor.mercury.entity.DocumentStatus
import ru.brirolor.mercury.entity.User

fun DatePeriod.format(): String {
    return when {
        // When both ends are set, the result is "start-end". Otherwise it is whichever end exists,
        // preferring end, or an empty string when neither is set.
        end != null && start != null -> start!!.format(DateFormat.D_MM_YYYY) + "-" + end!!.format(DateFormat.D_MM_YYYY)
        else -> (end ?: start)?.format(DateFormat.D_MM_YYYY) ?: ""
    }
}

val User.isConnected: Boolean
    get() = allowedEntityIds.isNotEmpty()

fun Document.isExpired(thresholdDate: Date): Boolean {
    // Expiry uses the period end and falls back to start; a document with no date is never
    // expired.
    val documentDate = expiryDate.end ?: expiryDate.start ?: return false
    // An expiry equal to the threshold counts as expired.
    return documentDate <= thresholdDate
}

val Document.isUtilized: Boolean
    get() {
        return status == DocumentStatus.Withdrawn || status == DocumentStatus.Utilized
    }

val Document.isUtilizable: Boolean
    get() {
        return status == DocumentStatus.Confirmed
    }

fun Document.formatProductionDate(): String {
    return productionDate.format()
}

fun Document.formatExpirationDate(): String {
    return expiryDate.format()
}

fun Document.formatLifecycle(): String {
    val production = formatProductionDate()
    val expiration = formatExpirationDate()
    return when {
        production.isEmpty() && expiration.isEmpty() -> ""
        production.isEmpty() -> expiration
        // Reached only when production is non-empty.
        expiration.isNotEmpty() -> "$production → $expiration"
        else -> production
    }
}

fun Document.formatPackages(): String {
    // A package with zero or negative quantity still adds an empty entry between the ", "
    // separators.
    return packages.joinToString { pack ->
        if (pack.quantity > 0) "${pack.typeName} ${pack.quantity}" else ""
    }
}
