package ru.brirolor.chat.entity

/**
 * Данные о редактировании сообщения
 *
 * @param newMessageId Идентификатор редактируемого сообщения
 * @param editedMessageId Идентификатор исходного сообщения
 * @param messageText Текст исходного сообщения
 */
data class ChatMessageEdit internal constructor(
    val newMessageId: String,
    val editedMessageId: String,
    val messageText: String
)
