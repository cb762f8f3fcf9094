package ru.brirolor.chat.entity

import java.io.File
import java.util.Locale

import ru.brirolor.chat.extensions.getFileExtension

/**
 * Перечисление MIME файлов
 *
 * @param type MIME-тип файла
 * @param extensions Расширения файла
 */
enum class ChatMessageFileMime(
    val type: String,
    val extensions: Set<String>
) {

    /**
     * JSON-файл
     */
    ApplicationJson("application/json", setOf("json")),

    /**
     * JavaScript-файл
     */
    ApplicationJavascript("application/javascript", setOf("js")),

    /**
     * Бинарный
     */
    ApplicationBinary("application/octet-stream", setOf("bin", "com", "exe", "psd")),

    /**
     * ogg-файл
     */
    ApplicationOgg("application/ogg", setOf("ogg")),

    /**
     * PDF-файл
     */
    ApplicationPdf("application/pdf", setOf("pdf")),

    /**
     * Zip-файл
     */
    ApplicationZip("application/zip", setOf("zip")),

    /**
     * xml-файл
     */
    ApplicationXml("application/xml", setOf("xml")),

    /**
     * Word-файл
     */
    ApplicationWord("application/msword", setOf("doc", "dot", "docx", "w6w", "wiz", "word")),

    /**
     * Excel-файл
     */
    ApplicationExcel("application/excel", setOf("xls", "xlsx")),

    /**
     * OpenDocument-файл
     */
    ApplicationOpenDocument("application/vnd.oasis.opendocument.text", setOf("odt")),

    /**
     * mp4-файл
     */
    AudioMp4("audio/mp4", setOf("mp4")),

    /**
     * aac-файл
     */
    AudioAac("audio/aac", setOf("aac")),

    /**
     * ogg-файл
     */
    AudioOgg("audio/ogg", setOf("ogg")),

    /**
     * mpeg-файл
     */
    AudioMpeg("audio/mpeg", setOf("m2a", "mp2", "mpa", "mpg", "mpga")),

    /**
     * mp3-файл
     */
    AudioMpeg3("audio/mpeg3", setOf("mp3")),

    /**
     * bmp-файл
     */
    ImageBmp("image/bmp", setOf("bm", "bmp")),

    /**
     * gif-файл
     */
    ImageGif("image/gif", setOf("gif")),

    /**
     * jpeg-файл
     */
    ImageJpeg("image/jpeg", setOf("jfif", "jfif-tbnl", "jpe", "jpg", "jpeg")),

    /**
     * png-файл
     */
    ImagePng("image/png", setOf("png", "x-png")),

    /**
     * tiff-файл
     */
    ImageTiff("image/tiff", setOf("tif", "tiff")),

    /**
     * css-файл
     */
    TextCss("text/css", setOf("css")),

    /**
     * скрипт на ECMAScript
     */
    TextEcmascript("text/ecmascript", setOf("js")),

    /**
     * html-файл
     */
    TextHtml("text/html", setOf("acgi", "htm", "html", "htmls", "htx", "shtml")),

    /**
     * JavaScript-файл
     */
    TextJavascript("text/javascript", setOf("js")),

    /**
     * Текстовый файл
     */
    TextPlain("text/plain", setOf("log", "text", "txt")),

    /**
     * rtf-файл
     */
    TextRichtext("text/richtext", setOf("rt", "rtf", "rtx")),

    /**
     * xml-файл
     */
    TextXml("text/xml", setOf("xml")),

    /**
     * avi-файл
     */
    VideoAvi("video/avi", setOf("avi")),

    /**
     * mpeg-файл
     */
    VideoMpeg("video/mpeg", setOf("m1v", "m2v", "mp2", "mp3", "mpa", "mpe", "mpeg", "mpg")),

    /**
     * avi-файл
     */
    VideoMsvideo("video/msvideo", setOf("avi")),

    /**
     * quicktime-файл
     */
    VideoQuicktime("video/quicktime", setOf("moov", "mov", "qt")),

    /**
     * mpeg-файл
     */
    VideoXMpeg("video/x-mpeg", setOf("mp2", "mp3")),

    /**
     * mpeg-файл
     */
    VideoXMpeq2a("video/x-mpeq2a", setOf("mp2")),

    /**
     * avi-файл
     */
    VideoXMsvideo("video/x-msvideo", setOf("avi"));

    companion object {

        /**
         * Получение MIME-типа файла по MIME-типу
         *
         * @param mimeType MIME-тип файла
         * @return MIME-тип файла
         */
        fun fromMimeType(mimeType: String): ChatMessageFileMime
        {
            // Matching ignores case, so "IMAGE/PNG" finds ImagePng. The whole string must match:
            // "text/plain; charset=utf-8" matches nothing.
            var fileMime = values().firstOrNull { it.type.equals(mimeType, true) }

            // Any unknown type maps to ApplicationBinary, so callers never get null.
            if (fileMime == null) fileMime = ApplicationBinary

            return fileMime
        }

        /**
         * Получение MIME-типа файла по объекту файла
         *
         * @param file Объект файла
         * @return MIME-тип файла
         */
        fun fromFile(file: File) = fromPath(file.name)

        /**
         * Получение MIME-типа по пути к файлу
         *
         * @param path Путь к файлу
         * @return MIME-тип файла
         */
        fun fromPath(path: String) = fromFileExtensions(path.getFileExtension())

        /**
         * Получение MIME-типа по расширению файла
         *
         * @param extension Расширение файла
         * @return MIME-тип файла
         */
        private fun fromFileExtensions(extension: String): ChatMessageFileMime {
            // Leading dots are dropped, so ".PNG" and "png" both become "png". Locale.ROOT keeps
            // lowercasing the same on every device locale; Turkish rules, for example, would turn
            // "I" into a dotless i.
            val fileExtension = extension.trimStart('.').toLowerCase(Locale.ROOT)

            // Several entries share extensions, and the first declared entry wins, so reordering
            // the constants changes results. "ogg" gives ApplicationOgg rather than AudioOgg, and
            // "js" gives ApplicationJavascript. "mp3" gives AudioMpeg3 and "mp2" gives AudioMpeg
            // rather than a video type. "avi" gives VideoAvi, and "xml" gives ApplicationXml.
            val fileMime = values().firstOrNull { it.extensions.contains(fileExtension) }

            // An extension listed by no entry falls back to ApplicationBinary, the same default as
            // fromMimeType.
            return if (fileMime != null) fileMime else ApplicationBinary
        }
    }
}
