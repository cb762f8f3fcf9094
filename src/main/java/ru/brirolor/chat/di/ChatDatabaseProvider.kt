package ru.brirolor.chat.di

import android.app.Application
import androidx.room.Room
import ru.brirolor.chat.repository.ChatDatabase

/**
 * Провайдер базы данных
 *
 * @property context контекст приложения
 */
internal class ChatDatabaseProvider(
    private val context: Application
) {

    /**
     * Создание экземпляра базы данных
     *
     * @return возвращает экземпляр базы данных
     */
    fun get(): ChatDatabase {
        // A schema version change without a migration drops and recreates the tables, losing
        // stored chat data.
        return Room.databaseBuilder(
            context,
            ChatDatabase::class.java,
            "ru_brirolor_chat.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }
}
