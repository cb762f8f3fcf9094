package ru.brirolor.chat.entity

import java.util.Date

/**
 * Сообщение чата
 *
 * @param id Идентификатор сообщения
 * @param date Дата сообщения
 * @param user Автор сообщения
 * @param text Текст сообщения
 * @param userId Идентификатор автора
 * @param issueId Идентификатор обращения
 * @param isPersonal Признак приватности сообщения
 * @param isDelivered Признак сообщения, доставленного серверу
 * @param messageFile Файл сообщения
 * @param messageEdit Редактирование сообщения
 * @param messageReply Ответ на сообщение
 * @param creationTime Время создания сообщения в миллисекундах
 * @param deliverAttemptTime Время последней неудачной попытки доставки сообщения в миллисекундах
 */
data class ChatMessage internal constructor(
    val id: String,
    val date: Date,
    val user: String,
    val text: String,
    val userId: String,
    val issueId: String,
    val isPersonal: Boolean,
    val isDelivered: Boolean,
    val messageFile: ChatMessageFile?,
    val messageEdit: ChatMessageEdit?,
    val messageReply: ChatMessageReply?,
    val creationTime: Long,
    val deliverAttemptTime: Long
)
