/*
 * Carries a title string resource, a file location and a MIME for sharing an attachment.
 */
package ru.brirolor.chat.presentation.chat

import androidx.annotation.StringRes

import java.net.URI

import ru.brirolor.chat.entity.ChatMessageFileMime

class ChatFileShare(
    @StringRes val titleId: Int,
    val filePath: URI,
    val fileMime: ChatMessageFileMime,
)
