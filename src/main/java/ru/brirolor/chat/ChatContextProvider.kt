package ru.brirolor.chat

import ru.brirolor.chat.entity.SessionDetails

/**
 * Each [ChatContextProvider] provides the context data of a chat session.
 * [additionalParameters] is empty by default.
 */
interface ChatContextProvider {
    /**
     * ChatConfig.Builder.build() throws if appId or topic is blank, or if platform does not end
     * with "-mobile-android".
     */
    val appId: String
    val sessionDetails: SessionDetails
    val userId: String
    val topic: String
    val platform: String
    val additionalParameters: Map<String, String>

        get() {
            return emptyMap()
        }
}
