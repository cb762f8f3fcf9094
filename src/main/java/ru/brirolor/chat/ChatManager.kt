package ru.brirolor.chat

import androidx.fragment.app.Fragment
import ru.brirolor.chat.di.ChatScope
import ru.brirolor.chat.presentation.chat.ChatFragment

/**
 * Основной класс интерфейса чата
 *
 * @property config параметры конфигурации чата
 */
public class ChatManager(
    private val config: ChatConfig
) {

    /**
     * Инициализация зависимостей чата по конфигурации
     */
    public fun init() {
        // Only the first call builds the scope; later calls, even with another config, reuse it
        // unchanged.
        ChatScope.createInstance(config)
    }

    /**
     * Новый экземпляр фрагмента чата
     */
    public val fragment: Fragment
        get() = ChatFragment()
}
