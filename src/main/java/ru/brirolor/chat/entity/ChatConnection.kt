package ru.brirolor.chat.entity

/**
 * Перечисление состояний для web-сокета
 */
internal enum class ChatConnection {

    /**
     * Соединение открыто
     */
    Opened,

    /**
     * Соединение в процессе закрытия
     */
    Closing,

    /**
     * Соединение закрыто
     */
    Closed
}
