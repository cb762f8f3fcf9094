/*
 * Pairs a required factor kind with its identity value string.
 */
package ru.brirolor.auth.entity

data class AuthRequiredFactor(
        val factor: AuthFactor,
        val identityValue: String
)
