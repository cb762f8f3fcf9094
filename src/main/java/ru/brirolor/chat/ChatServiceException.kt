package ru.brirolor.chat

/**
 * Исключение на стороне сервиса
 */
internal class ChatServiceException(code: ChatServiceExceptionCode, message: String)
    : ChatException(message)
