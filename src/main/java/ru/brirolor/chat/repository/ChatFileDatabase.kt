/*
 * Writes chat attachments into one folder under the app's internal files directory, naming each
 * file after its message id plus the original name's extension. Both public writeFile overloads
 * get their target from createTargetFile, so a later write for the same message id and extension
 * replaces the earlier file.
 */
package ru.brirolor.chat.repository

import android.app.Application
import ru.brirolor.chat.extensions.getFileExtension
import java.io.File
import java.net.URI

internal open class ChatFileDatabase(
    private val context: Application
) {

    /**
     * File(URI) accepts only file-scheme URIs and throws otherwise; overwrite = true lets a retry
     * replace an existing copy.
     */
    fun writeFile(messageId: String, fileName: String, filePath: URI): File =
        File(filePath).copyTo(
            target = createTargetFile(messageId, fileName),
            overwrite = true
        )

    fun writeFile(messageId: String, fileName: String, fileBytes: ByteArray): File = writeFile(
        createTargetFile(messageId, fileName),
        fileBytes
    )

    private fun writeFile(file: File, bytes: ByteArray) = file.also {
        if (!file.exists()) {
            file.createNewFile()
        }
        file.writeBytes(bytes)
    }

    private fun createTargetFile(messageId: String, fileName: String): File {
        // If getFileExtension returns "jpg" for "photo.jpg" and messageId is "42", the target is
        // "42.jpg"; with no extension it is just "42".
        val targetName = fileName.getFileExtension().let {
            if (it.isNotEmpty()) {
                "$messageId.$it"
            } else {
                messageId
            }
        }

        // mkdirs runs on every call and does nothing when the folder already exists.
        val targetFolder = File(context.filesDir, "ru_brirolor_chat_attachments").also { it.mkdirs() }

        return File(targetFolder, targetName)
    }
}
