package ru.brirolor.chat

/**
 * Исключение, которое указывает на отсутствие данных заявки
 */
internal object ChatMissingIssueException : ChatException()
