/*
 * Models chat list rows as a sealed hierarchy, so a when over them can be exhaustive; text and
 * file messages share id, date and delivery flag through Message, while connection and day rows
 * have none.
 */
package ru.brirolor.chat.presentation.chat

import java.net.URI
import java.util.Date

sealed class ChatEntityModel {

    abstract class Message : ChatEntityModel() {
        abstract val id: String
        abstract val date: Date
        abstract val isDelivered: Boolean
    }

    data class Text(
        override val id: String,
        override val date: Date,
        val text: String,
        val user: String,
        val repliedUser: String,
        val repliedText: String,
        val isError: Boolean,
        val isEdited: Boolean,
        val isPersonal: Boolean,
        override val isDelivered: Boolean,
    ) : Message()

    data class File(
        override val id: String,
        override val date: Date,
        val user: String,
        val filePath: URI?,
        val fileName: String,
        val fileSize: String,
        val fileType: ChatFileType,
        val isPersonal: Boolean,
        val isLoading: Boolean,
        override val isDelivered: Boolean,
    ) : Message()

    /**
     * The private technicianName cannot be read from outside, yet it still counts in the generated
     * equals, hashCode and toString.
     */
    data class Connection(
        val isConnected: Boolean,
        val isConnecting: Boolean,
        private val technicianName: String,
    ) : ChatEntityModel()

    data class Day(val text: String) : ChatEntityModel()
}
