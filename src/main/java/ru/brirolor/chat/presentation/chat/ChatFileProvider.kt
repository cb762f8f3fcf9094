/*
 * Resolves a picked Uri into a File plus display name for a chat attachment. getFileData tries, by
 * Uri kind, to find an existing path: external storage documents, downloads, media documents,
 * plain content Uris through the MediaStore DATA column, and file Uris. If none is found, most
 * routes copy the stream into a new file through ImageUtils. Paths that resolve inside the app's
 * data directory are refused, except files directly in the chat attachments directory for file
 * Uris. getDataColumn is the shared query used by several routes.
 */
package ru.brirolor.chat.presentation.chat

import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.documentfile.provider.DocumentFile

import java.io.File

import ru.brirolor.chat.extensions.ImageUtils
import ru.brirolor.chat.extensions.getFileExtension

class ChatFileProvider(private val context: Application) {

    /**
     * Only the file-scheme branch can return null; every other branch that yields null ends in the
     * content-resolver copy after the when.
     */
    fun getFileData(uri: Uri): ChatFileData? {
        return when {
            DocumentsContract.isDocumentUri(context, uri) -> {
                when {
                    isExternalStorageDocument(uri) -> {
                        val document = getDocument(uri)
                        // Only "primary" volume documents are read by path, and only if that path
                        // does not resolve into app data; other volumes or private paths fall to
                        // copying.
                        if ("primary".equals(document.type, ignoreCase = true) &&
                            !isAppPrivate(File(Environment.getExternalStorageDirectory(), document.id))
                        ) {
                            getPrimaryExternalDocument(document)
                        } else null
                    }
                    isDownloadsDocument(uri) -> {
                        // If this still yields null, the outer fallback after the when copies the
                        // Uri anyway.
                        getDownloadsDocument(context, uri) ?: if ("content".equals(uri.scheme, ignoreCase = true)) {
                            getUsingContentResolver(context, uri)
                        } else null
                    }
                    isMediaDocument(uri) -> {
                        getMediaDocument(context, uri) ?: getUsingContentResolver(context, uri)
                    }
                    else -> null
                }
            }
            "content".equals(uri.scheme, ignoreCase = true) -> {
                // A Uri whose path begins with this app's file provider name skips the DATA lookup
                // and goes straight to copying.
                if (!isFileProvider(context, uri)) {
                    // Without a readable path the content is copied below.
                    getDataColumn(context, uri, null, null)
                } else null
            }
            "file".equals(uri.scheme, ignoreCase = true) -> {
                // Direct return: a pathless file Uri, or an app-private one outside the chat's own
                // attachments (where camera shots go), yields null.
                return getFile(uri)
            }
            else -> null
        } ?: getUsingContentResolver(context, uri)
    }

    /**
     * Copies the whole stream into a fresh file named with the "DOWNLOAD-" prefix and the resolved
     * filename's extension; the result points at the copy, not the source.
     */
    private fun getUsingContentResolver(context: Context, uri: Uri): ChatFileData {
        val filename = getFilename(context, uri)
        val extension = filename.getFileExtension()
        val output = ImageUtils.getOutputFile(context, "DOWNLOAD-", extension)
        ImageUtils.copy(context.contentResolver.openInputStream(uri), output)
        return ChatFileData(output, filename)
    }

    private fun getFile(uri: Uri): ChatFileData? {
        val path = uri.path ?: return null
        val file = File(path)
        // Canonical paths are compared, so only a file directly inside the attachments directory
        // passes; subdirectories and other private paths return null.
        if (isAppPrivate(file) && file.canonicalFile.parentFile != attachmentsDir.canonicalFile) return null
        val filename = file.name
        return ChatFileData(file, filename)
    }

    /**
     * Any failure while resolving canonical paths counts as private. The separator check keeps a
     * sibling such as "<dataDir>x/file" from matching "<dataDir>".
     */
    private fun isAppPrivate(file: File): Boolean {
        return try {
            val dataDir = File(context.applicationInfo.dataDir).canonicalPath
            val target = file.canonicalPath
            target == dataDir || target.startsWith(dataDir + File.separator)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Rebuilt on each access from filesDir.
     */
    private val attachmentsDir: File
        get() = File(context.filesDir, "ru_brirolor_chat_attachments")

    private fun getFilename(context: Context, uri: Uri): String {
        val documentName = DocumentFile.fromSingleUri(context, uri)?.name
        return if (documentName != null) {
            ImageUtils.stripPathFromFilename(documentName)
        } else {
            // Fallback name: the last path segment with everything except ASCII letters, digits
            // and spaces removed, plus the Uri's extension; for example, the segment "image:42"
            // gives "image42".
            val name = uri.lastPathSegment?.replace(MATCH_ANYTHING_NOT_A_LETTER_OR_NUMBER, "").orEmpty()
            val extension = uri.getFileExtension()
            return "$name.$extension"
        }
    }

    private fun getMediaDocument(context: Context, uri: Uri): ChatFileData? {
        val document = getDocument(uri)

        // Only image, video and audio types map to a MediaStore collection; any other type returns
        // null, so the caller copies instead.
        val contentUri = when (document.type) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> return null
        }

        // Looks up the row whose _id equals the part of the document id after the colon.
        val selection = "_id=?"
        val selectionArgs = arrayOf(document.id)

        return getDataColumn(context, contentUri, selection, selectionArgs)
    }

    private fun getPrimaryExternalDocument(document: Document): ChatFileData {
        val name = ImageUtils.stripPathFromFilename(document.id)
        // Appends the id part to the external storage root; for example, "primary:Download/a.pdf"
        // gives "<root>/Download/a.pdf".
        val path = Environment.getExternalStorageDirectory().toString() + '/' + document.id
        return ChatFileData(File(path), name)
    }

    // Document id has the form "type:id"
    private fun getDocument(uri: Uri): Document {
        val docId = DocumentsContract.getDocumentId(uri)
        // Needs at least one colon, otherwise split[1] throws; for "a:b:c", the type is "a", the
        // id is "b", and later parts are ignored.
        val split = docId.split(':').dropLastWhile { it.isEmpty() }.toTypedArray()
        return Document(split[1], split[0])
    }

    private fun getDownloadsDocument(context: Context, uri: Uri): ChatFileData? {
        val id = DocumentsContract.getDocumentId(uri)
        var contentUri = uri

        // Numeric ids are rebuilt under public_downloads; a non-numeric id keeps the original Uri
        // for the query.
        try {
            val base = Uri.parse("content://downloads/public_downloads")
            contentUri = ContentUris.withAppendedId(base, id.toLong())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return getDataColumn(context, contentUri, null, null)
    }
    
    private fun isFileProvider(context: Context, uri: Uri): Boolean {
        // Compares the Uri path, not its authority, against "<package>.file_provider".
        return uri.path?.startsWith("${context.packageName}.file_provider") == true
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?,
    ): ChatFileData? {
        val column = MediaStore.MediaColumns.DATA
        val nameColumn = MediaStore.MediaColumns.DISPLAY_NAME
        val projection = arrayOf(
            column,
            nameColumn,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.TITLE
        )

        // Reads only the first row; a null or empty path, an app-private path, a missing column or
        // any query exception all give null.
        try {
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(column))
                    val name = cursor.getString(cursor.getColumnIndexOrThrow(nameColumn))
                    if (!path.isNullOrEmpty() && !isAppPrivate(File(path))) {
                        return ChatFileData(File(path), name)
                    }
                }
            }
        } catch (ex: Exception) {
            return null
        }

        return null
    }

    /**
     * The two parts of a document id: the type before the colon and the id after it.
     */
    private class Document(val id: String, val type: String)

    companion object {
        /**
         * Spaces are kept; all other punctuation and non-ASCII letters are removed.
         */
        private val MATCH_ANYTHING_NOT_A_LETTER_OR_NUMBER = Regex("[^A-Za-z0-9 ]")
    }
}
