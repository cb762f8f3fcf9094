package ru.brirolor.chat

/**
 * A descriptor for chat layout. Can have one of two predefined values:
 * [ChatLayout.Messages] or [ChatLayout.Attachment]
 */
enum class ChatLayout {
    /**
     * Layout with messages and user input form.
     */
    Messages,

    /**
     * Layout that appears when user tries to attach a file to the message.
     */
    Attachment
}
