/*
 * Declares an internal singleton object that has no members.
 */
package ru.brirolor.auth.common

internal object ErrorFactory
