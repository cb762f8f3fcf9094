package ru.brirolor.auth.presentation.login

/**
 * Ошибка авторизации
 * @param titleId идентификатор строки заголовка
 * @param messageId идентификатор строки сообщения
 * */
class AuthError(val titleId: Int, val messageId: Int)
