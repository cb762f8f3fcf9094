package ru.brirolor.chat.extensions

import android.content.Context
import java.io.File
import java.io.InputStream

/**
 * Файлы для копий выбранных вложений
 */
internal object ImageUtils {

    /**
     * Новый файл "<prefix><время>.<extension>" в папке вложений чата, которую раздаёт FileProvider.
     */
    fun getOutputFile(context: Context, prefix: String, extension: String): File {
        val folder = File(context.filesDir, "ru_brirolor_chat_attachments").also { it.mkdirs() }
        val name = prefix + System.currentTimeMillis() + if (extension.isNotEmpty()) ".$extension" else ""
        return File(folder, name)
    }

    /**
     * Копирует поток в [output] и закрывает его; пустой поток даёт пустой файл.
     */
    fun copy(input: InputStream?, output: File) {
        output.outputStream().use { out -> input?.use { it.copyTo(out) } }
    }

    /**
     * Имя файла без пути: часть после последнего "/".
     */
    fun stripPathFromFilename(name: String): String = name.substringAfterLast('/')
}
