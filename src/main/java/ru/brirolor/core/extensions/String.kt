package ru.brirolor.core.extensions

/**
 * The text without surrounding whitespace, so a blank draft becomes empty.
 */
fun String.normalize(): String = trim()
