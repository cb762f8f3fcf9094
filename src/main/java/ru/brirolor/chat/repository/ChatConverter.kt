/*
 * Converts URI, Date, ByteUnit and ChatMessageFileMime to and from the String or Long values that
 * stand in for them in storage, with each to/from pair working in opposite directions.
 */
package ru.brirolor.chat.repository

import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.extensions.ByteUnit
import java.net.URI
import java.util.Date

internal object ChatConverter {
    @JvmStatic
    fun toUri(value: String?): URI? = value?.let { URI.create(it) }
    @JvmStatic
    fun fromUri(source: URI?): String? = source?.toString()

    @JvmStatic
    fun toDate(value: Long): Date = Date(value)
    @JvmStatic
    fun fromDate(source: Date): Long = source.time

    @JvmStatic
    fun toByteUnit(value: Long): ByteUnit = ByteUnit.ofBytes(value)
    @JvmStatic
    fun fromByteUnit(source: ByteUnit): Long = source.bytes

    @JvmStatic
    fun toChatMessageFileMime(source: String): ChatMessageFileMime = ChatMessageFileMime.fromMimeType(source)
    @JvmStatic
    fun fromChatMessageFileMime(source: ChatMessageFileMime): String = source.type
}
