/*
 * Kinds of authentication factor; AuthResult accepts only Phone and Totp as usable.
 */
package ru.brirolor.auth.entity

enum class AuthFactor {
    Phone,
    Totp,
    Unknown
}
