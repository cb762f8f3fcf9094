/*
 * The two zones that ChatScrollListener reports when the list crosses its threshold.
 */
package ru.brirolor.chat.presentation.chat

enum class ChatScrollDirection {
	Top,
	Bottom
}
