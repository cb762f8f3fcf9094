/*
 * Name plus typing flag; plain class, so equals compares references.
 */
package ru.brirolor.chat.entity

class ChatTechnicianTyping(val name: String, val isTyping: Boolean)
