package ru.brirolor.chat.network

import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable
import ru.brirolor.chat.network.model.ApiChatError
import ru.brirolor.chat.network.model.ApiChatEvent
import ru.brirolor.chat.network.model.ApiChatMessageObject
import ru.brirolor.chat.network.model.ApiChatStarted
import ru.brirolor.chat.network.model.ApiChatTechnicianTyping

/**
 * Socket API of the chat service. Every frame is one JSON event; each receive stream parses every
 * frame as its own event type, and the repository keeps those whose type matches.
 */
internal interface ChatApi {

    /**
     * False when the socket is not open and the event was dropped.
     */
    @Send
    fun send(event: ApiChatEvent<*>): Boolean

    @Receive
    fun observeWebSocketEvents(): Flowable<WebSocket.Event>

    @Receive
    fun observeErrors(): Flowable<ApiChatEvent<ApiChatError>>

    @Receive
    fun observeTyping(): Flowable<ApiChatEvent<ApiChatTechnicianTyping>>

    @Receive
    fun observeStarted(): Flowable<ApiChatEvent<ApiChatStarted>>

    @Receive
    fun observeMessages(): Flowable<ApiChatEvent<ApiChatMessageObject>>

    @Receive
    fun observeIssueClose(): Flowable<ApiChatEvent<ApiChatMessageObject>>

    @Receive
    fun observeTechnicianConnections(): Flowable<ApiChatEvent<ApiChatMessageObject>>
}
