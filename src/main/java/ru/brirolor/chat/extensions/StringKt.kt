@file:JvmName("StringKt")

package ru.brirolor.chat.extensions

import android.net.Uri

/**
 * Получает расширение файла из последнего сегмента пути файла [Uri].
 */
fun getFileExtension(uri: Uri?, missingExtensionValue: String = ""): String {
    // A null uri or a null last segment returns missingExtensionValue.
    return getFileExtension(uri?.lastPathSegment, missingExtensionValue)
}

/**
 * Получает расширение файла из пути к файлу [String].
 */
fun getFileExtension(uri: String?, missingExtensionValue: String = ""): String {
    // With no dot this returns missingExtensionValue. "a.tar.gz" gives "gz", and surrounding
    // spaces are trimmed.
    return uri?.substringAfterLast('.', missingExtensionValue)?.trim() ?: missingExtensionValue
}
