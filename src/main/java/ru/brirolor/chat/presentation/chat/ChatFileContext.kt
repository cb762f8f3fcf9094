/*
 * Describes an attachment along with a view-mode flag, and is Serializable so it can be passed
 * whole between components.
 */
package ru.brirolor.chat.presentation.chat

import java.io.Serializable
import java.net.URI
import java.util.Date

import ru.brirolor.chat.entity.ChatMessageFileMime

class ChatFileContext(
    val isViewMode: Boolean,
    val attachmentPath: URI,
    val attachmentDate: Date,
    val attachmentName: String,
    val attachmentMime: ChatMessageFileMime,
    val attachmentSizeBytes: Long,
): Serializable
