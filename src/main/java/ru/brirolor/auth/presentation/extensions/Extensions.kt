package ru.brirolor.auth.presentation.extensions

/**
 * Гарантирует исчерпывающие ветки when
 * */
internal val <T> T.exhaustive: T get() = this
