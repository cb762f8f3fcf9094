package ru.brirolor.chat.entity

import java.util.Date

/**
 * Информация о сообщении
 *
 * @param id Идентификатор сообщения
 * @param date Дата сообщения
 * @param user Автор сообщения
 * @param text Текст сообщения
 * @param issueId Идентификатор обращения
 * @param isError Признак ошибки
 * @param isPersonal Признак приватности сообщения
 * @param isDelivered Признак сообщения, доставленного серверу
 * @param messageFile Файл сообщения
 * @param messageEdit Редактирование сообщения
 * @param messageReply Ответ на сообщение
 */
data class ChatMessageInfo internal constructor(
    val id: String,
    val date: Date,
    val user: String,
    val text: String,
    val issueId: String,
    val isError: Boolean,
    val isPersonal: Boolean,
    val isDelivered: Boolean,
    val messageFile: ChatMessageFile?,
    val messageEdit: ChatMessageEdit?,
    val messageReply: ChatMessageReply?
)
