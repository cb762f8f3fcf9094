package ru.brirolor.chat.entity

import java.net.URI

import ru.brirolor.chat.extensions.ByteUnit

/**
 * Файл сообщения
 *
 * @param path Путь к файлу
 * @param name Имя файла
 * @param size Размер файла
 * @param mime MIME
 */
data class ChatMessageFile internal constructor(
    val path: URI?,
    val name: String,
    val size: ByteUnit,
    val mime: ChatMessageFileMime
)
