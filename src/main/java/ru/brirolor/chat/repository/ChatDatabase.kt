package ru.brirolor.chat.repository

import androidx.room.RoomDatabase
import ru.brirolor.chat.repository.access.ChatMessageDao
import ru.brirolor.chat.repository.access.ChatUserDao

/**
 * Room database of the chat: tables ChatMessage and ChatUser. Its implementation is
 * ChatDatabase_Impl, which Room finds by name.
 */
internal abstract class ChatDatabase : RoomDatabase() {

    abstract val messages: ChatMessageDao

    abstract val users: ChatUserDao
}
