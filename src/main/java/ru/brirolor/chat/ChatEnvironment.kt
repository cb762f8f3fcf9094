package ru.brirolor.chat

/**
 * A descriptor of the environment that should be used by the library.
 *
 * @property httpEndpoint A service REST API root
 * @property websocketEndpoint A service WebSocket root
 */
interface ChatEnvironment {
    /**
     * Implement this to point the library at another server. Both built-in environments end
     * httpEndpoint with a slash and websocketEndpoint without one.
     */
    val httpEndpoint: String
    val websocketEndpoint: String

    companion object {
        /**
         * Staging environment. Used by [ChatConfig.Builder] when no environment is set.
         */
        val staging: ChatEnvironment = object : ChatEnvironment {
            override val httpEndpoint = "https://api.staging.example/livechatproxy/api/"
            override val websocketEndpoint = "wss://api.staging.example/livechatproxy/ws"
        }

        /**
         * Production environment.
         */
        val production: ChatEnvironment = object : ChatEnvironment {
            override val httpEndpoint = "https://api.production.example/livechatproxy/api/"
            override val websocketEndpoint = "wss://api.production.example/livechatproxy/ws"
        }
    }
}
