/*
 * Names two kinds of chat file: an image or a document.
 */
package ru.brirolor.chat.presentation.chat

enum class ChatFileType {
    Image,
    Document,
}
