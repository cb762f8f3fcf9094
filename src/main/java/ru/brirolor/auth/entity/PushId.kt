/*
 * Typed wrapper giving a push identifier string value equality.
 */
package ru.brirolor.auth.entity

data class PushId(val id: String)
