/*
 * Value pairing a user id with a name; equality covers both.
 */
package ru.brirolor.chat.entity

data class ChatUser(val id: String, val name: String)
