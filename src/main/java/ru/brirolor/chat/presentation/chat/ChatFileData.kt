/*
 * Pairs a local file with a separate name string for it.
 */
package ru.brirolor.chat.presentation.chat

import java.io.File

class ChatFileData(
    val file: File,
    val name: String,
)
