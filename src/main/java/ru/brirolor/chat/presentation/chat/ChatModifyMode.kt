/*
 * Three mutually exclusive modes; this code attaches no behavior to them.
 */
package ru.brirolor.chat.presentation.chat

enum class ChatModifyMode {
	None,
	Edition,
	Replying
}
