/*
 * Value pairing a technician name with separate connected and connecting flags.
 */
package ru.brirolor.chat.entity

data class ChatTechnicianConnection(
        val isConnected: Boolean,
        val isConnecting: Boolean,
        val technicianName: String
)
