package ru.brirolor.chat.entity

/**
 * Закрытие обращения
 *
 * @param issueId Идентификатор обращения
 */
data class ChatIssueClose internal constructor(
    private val issueId: String?
)
