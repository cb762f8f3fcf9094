/*
 * Lists the targets that BaseFragment.navigateScreen dispatches on, each with its own argument
 * type.
 */
package ru.brirolor.chat.presentation

enum class ChatScreen {
    OpenFile,
    ShareText,
    ShareFile,
    Attachment
}
