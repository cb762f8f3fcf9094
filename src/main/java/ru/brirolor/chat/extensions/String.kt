package ru.brirolor.chat.extensions

import android.net.Uri

/**
 * Получает расширение файла из последнего сегмента пути файла [Uri].
 */
fun Uri?.getFileExtension(missingExtensionValue: String = ""): String {
    // A null uri or a null last segment returns missingExtensionValue.
    return this?.lastPathSegment.getFileExtension(missingExtensionValue)
}

/**
 * Получает расширение файла из пути к файлу [String].
 */
fun String?.getFileExtension(missingExtensionValue: String = ""): String {
    // With no dot this returns missingExtensionValue. "a.tar.gz" gives "gz", and surrounding
    // spaces are trimmed.
    return this?.substringAfterLast('.', missingExtensionValue)?.trim() ?: missingExtensionValue
}
