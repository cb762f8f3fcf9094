/*
 * Four named ways of scrolling to the bottom; this code attaches no behavior to them.
 */
package ru.brirolor.chat.presentation.chat

enum class ChatScrollStrategy {
	Bottom,
	BottomAnimated,
	BottomInitial,
	BottomAnimatedSnap
}
