/*
 * Immutable data holder that groups an email address, a subject and a signature string.
 */
package ru.brirolor.mercury.entity

data class EmailMessage(
    val email: String,
    val subject: String,
    val signature: String
)
