package ru.brirolor.auth.presentation.login

/**
 * Ошибка авторизации
 * @param titleRes идентификатор строки заголовка
 * @param messageRes идентификатор строки сообщения
 * */
class AuthError(titleRes: Int, messageRes: Int) {
    val titleId: Int = titleRes
    val messageId: Int = messageRes
}
