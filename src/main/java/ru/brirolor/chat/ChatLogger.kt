package ru.brirolor.chat

/**
 * Основной интерфейс для логгирования исключений
 */
public interface ChatLogger {

    /**
     * Функция логирования исключений
     */
    public fun error(message: String, e: Throwable) {
        // do nothing
    }
}
