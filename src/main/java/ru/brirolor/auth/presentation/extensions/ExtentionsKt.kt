@file:JvmName("ExtentionsKt")

package ru.brirolor.auth.presentation.extensions

/**
 * Гарантирует исчерпывающие ветки when
 * */
internal fun <T> getExhaustive(o: T): T = o
