package ru.brirolor.chat

/**
 * Базовое исключение библиотеки чата
 */
internal open class ChatException(message: String? = null) : Exception(message)
