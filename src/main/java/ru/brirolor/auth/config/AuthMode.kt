package ru.brirolor.auth.config

/**
 * Список типов доступности входа.
 */
public enum class AuthMode {
    /**
     * Вход по емейлу.
     */
    LoginEmail,

    /**
     * Вход по телефону.
     */
    LoginPhone
}
