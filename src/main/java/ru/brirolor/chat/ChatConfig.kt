package ru.brirolor.chat

import android.app.Application

import okhttp3.Interceptor

/**
 * The configuration object of the chat library. Created with [ChatConfig.Builder].
 *
 * @property application Application object used by the library. Required.
 * @property environment The [ChatEnvironment], pointing to the desired server environment. Defaults to staging.
 * @property lifecycle Callbacks for chat UI lifecycle events. Defaults to callbacks that do nothing.
 * @property logger The logger instance used by the library. Defaults to a logger with the default behaviour.
 * @property contextProvider An object of type [ChatContextProvider] that provides required context data. Required.
 * @property interceptors OkHttp interceptors. Empty by default.
 */
class ChatConfig private constructor(
    val logger: ChatLogger,
    val lifecycle: ChatLifecycle,
    val application: Application,
    val environment: ChatEnvironment,
    val interceptors: Collection<Interceptor>,
    val contextProvider: ChatContextProvider
) {

    /**
     * Only application and contextProvider are mandatory. Every other field falls back to a
     * default in build().
     */
    class Builder {
        private var logger: ChatLogger? = null
        private var lifecycle: ChatLifecycle? = null
        private var application: Application? = null
        private var environment: ChatEnvironment? = null
        private var interceptors: Collection<Interceptor>? = null
        private var contextProvider: ChatContextProvider? = null

        fun setLogger(instance: ChatLogger): Builder {
            this.logger = instance
            return this
        }

        fun setLifecycle(instance: ChatLifecycle): Builder {
            this.lifecycle = instance
            return this
        }

        fun setApplication(instance: Application): Builder {
            this.application = instance
            return this
        }

        fun setEnvironment(value: ChatEnvironment): Builder {
            this.environment = value
            return this
        }

        fun setContextProvider(instance: ChatContextProvider): Builder {
            this.contextProvider = instance
            return this
        }

        /**
         * Throws IllegalStateException if application or contextProvider was never set. Throws
         * IllegalArgumentException if the provider fails validation. Defaults: DummyLogger,
         * DummyLifecycle, staging environment and no interceptors.
         */
        fun build(): ChatConfig {

            val safeLogger = logger ?: DummyLogger
            val safeLifecycle = lifecycle ?: DummyLifecycle
            val safeApplication = application ?: throw IllegalStateException("Application is missing")
            val safeEnvironment = environment ?: ChatEnvironment.staging
            val safeInterceptors = interceptors ?: emptyList()
            // Validation runs at build time, so a misconfigured provider fails when the config is
            // created rather than later in the chat.
            val safeContextProvider = (contextProvider ?: throw IllegalStateException("Context provider is missing")).also {
                validateContextProvider(it)
            }

            return ChatConfig(
                logger = safeLogger,
                lifecycle = safeLifecycle,
                application = safeApplication,
                environment = safeEnvironment,
                interceptors = safeInterceptors,
                contextProvider = safeContextProvider,
            )
        }

        /**
         * isBlank rejects empty and whitespace-only values, e.g. an appId of "  ". The platform
         * check is a suffix match: "myapp-mobile-android" passes, "myapp-android" fails.
         */
        private fun validateContextProvider(provider: ChatContextProvider) {
            if (provider.appId.isBlank()) {
                throw IllegalArgumentException("Context provider appId is empty")
            }
            if (provider.topic.isBlank()) {
                throw IllegalArgumentException("Context provider topic is empty")
            }
            if (!provider.platform.endsWith("-mobile-android")) {
                throw IllegalArgumentException("Context provider platform must match pattern <project name>-mobile-android")
            }
        }
    }

    /**
     * Used when no logger is set.
     */
    private object DummyLogger : ChatLogger

    /**
     * Used when no lifecycle is set. It inherits every no-op default of ChatLifecycle.
     */
    private object DummyLifecycle : ChatLifecycle
}
