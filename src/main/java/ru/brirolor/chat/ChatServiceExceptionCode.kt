package ru.brirolor.chat

/**
 * Код ошибки
 */
@SuppressWarnings("unused")
internal enum class ChatServiceExceptionCode {
    /**
     * Неизвестная ошибка
     */
    Unknown,
    /**
     * Ошибка в принятом пакете
     */
    BadRequest,
    /**
     * Ошибка исполняемого шлюза
     */
    GatewayError,
    /**
     * Недопустимое состояние для заданного запроса
     */
    InvalidState,
    /**
     * Ошибка аутентификации
     */
    Unauthenticated,
    /**
     * Превышен лимит количества запросов от клиента
     */
    Throttled,
    /**
     * Превышено количество подключений пользователя к бэкенду
     */
    TooManyConnections
}
