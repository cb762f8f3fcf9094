/*
 * Holds the chat's shared dependencies, created once from ChatConfig through the companion's
 * createInstance and read later through instance. Lifecycle, connectivity and context provider are
 * set at construction; the coordinator graph, file provider and error handler are built lazily on
 * first access. The chatConnectivity field is the same object handed to the websocket provider, so
 * it both drives the socket and is exposed to other code.
 */
package ru.brirolor.chat.di

import ru.brirolor.chat.ChatConfig
import ru.brirolor.chat.ChatContextProvider
import ru.brirolor.chat.ChatLifecycle
import ru.brirolor.chat.interactor.ChatCoordinator
import ru.brirolor.chat.interactor.ChatDateProvider
import ru.brirolor.chat.interactor.ChatInteractor
import ru.brirolor.chat.interactor.ChatSyncInteractor
import ru.brirolor.chat.interactor.ChatTransformer
import ru.brirolor.chat.network.ChatConnectivity
import ru.brirolor.chat.network.mapper.ChatMapper
import ru.brirolor.chat.presentation.chat.ChatFileProvider
import ru.brirolor.chat.presentation.common.DataErrorHandler
import ru.brirolor.chat.repository.ChatFileDatabase
import ru.brirolor.chat.repository.ChatRepository
import ru.brirolor.chat.repository.ChatStorage

/**
 * Область зависимостей чата
 *
 * @property config параметры конфигурации чата
 */
@Suppress("RemoveExplicitTypeArguments")
internal class ChatScope private constructor(
    private val config: ChatConfig
) {

    /**
     * Хранилище единственного экземпляра области
     */
    companion object : ChatScopeHolder<ChatConfig, ChatScope>(::ChatScope)

    /**
     * Жизненный цикл чата
     */
    val chatLifecycle: ChatLifecycle = config.lifecycle

    /**
     * Состояние подключения пользователя
     */
    val chatConnectivity: ChatConnectivity =
        ChatConnectivity()

    /**
     * Поставщик контекста
     */
    val contextProvider: ChatContextProvider = config.contextProvider

    /**
     * Управляет и координирует взаимодействие между собой других процессов взаимодействия
     */
    val chatCoordinator: ChatCoordinator by lazy {
        // One date provider is shared by the mapper, both interactors and the transformer, so they
        // all read time from the same source.
        val currentDateProvider = ChatDateProvider()
        // Passing this scope's chatConnectivity ties the websocket's open and closed state to that
        // one field.
        val apiProvider = ChatApiProvider(config.environment, chatConnectivity, config.interceptors)
        val httpApiProvider = ChatHttpApiProvider(config.environment, config.interceptors)
        val databaseProvider = ChatDatabaseProvider(config.application)
        // Both interactors below use this single repository, which combines the websocket API, the
        // HTTP API and local storage.
        val repository = ChatRepository(
            apiProvider.get(),
            httpApiProvider.get(),
            ChatStorage(
                ChatMapper(currentDateProvider),
                databaseProvider.get(),
                ChatFileDatabase(config.application),
                config.contextProvider
            )
        )
        val interactor = ChatInteractor(
            repository, currentDateProvider, config.contextProvider
        )
        val transformer = ChatTransformer(currentDateProvider)
        val syncInteractor = ChatSyncInteractor(repository, currentDateProvider)
        // Only the coordinator is kept; the providers above are dropped once the graph is built.
        ChatCoordinator(interactor, transformer, syncInteractor)
    }

    /**
     * Поставщик для работы с файлами
     */
    val chatFileProvider: ChatFileProvider by lazy {
        // Created on first access, so code that never touches files never builds it.
        ChatFileProvider(config.application)
    }

    /**
     * Обработчик ошибок данных
     */
    val dataErrorHandler: DataErrorHandler by lazy {
        // Uses the logger from the config to report data errors.
        DataErrorHandler(config.logger)
    }
}
