/*
 * Toothpick module that registers the app-wide object graph. One Cicerone instance supplies both
 * the router and the navigator holder. One MessageDispatcher is shared by the Messenger and by
 * direct injection. SDK-facing services come from provider classes that run once. Mappers,
 * repositories, interactors and helpers are scope singletons built from their injectable
 * constructors. Bindings are only registrations, so their order here does not fix creation order;
 * dependencies are resolved when an instance is first requested.
 */
package ru.brirolor.mercury.di.module

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router

import ru.brirolor.auth.AuthManager
import ru.brirolor.chat.ChatManager
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.analytics.ICrashTracker
import ru.brirolor.mercury.analytics.IEventTracker
import ru.brirolor.mercury.di.provider.AuthManagerProvider
import ru.brirolor.mercury.di.provider.ChatManagerProvider
import ru.brirolor.mercury.di.provider.CrashTrackerProvider
import ru.brirolor.mercury.di.provider.EventTrackerProvider
import ru.brirolor.mercury.di.provider.PreferencesProvider
import ru.brirolor.mercury.di.provider.UpdateManagerProvider
import ru.brirolor.mercury.interactor.DateTimeProvider
import ru.brirolor.mercury.interactor.DocumentInteractor
import ru.brirolor.mercury.interactor.DocumentOperationInteractor
import ru.brirolor.mercury.interactor.LocationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.network.mapper.BusinessMemberMapper
import ru.brirolor.mercury.network.mapper.DocumentMapper
import ru.brirolor.mercury.network.mapper.DocumentOperationMapper
import ru.brirolor.mercury.network.mapper.LocationMapper
import ru.brirolor.mercury.network.mapper.UserMapper
import ru.brirolor.mercury.presentation.common.AuthDispatcher
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.mercury.repository.Database
import ru.brirolor.mercury.repository.DocumentOperationRepository
import ru.brirolor.mercury.repository.DocumentRepository
import ru.brirolor.mercury.repository.LocationRepository
import ru.brirolor.mercury.repository.SessionRepository
import ru.brirolor.mercury.repository.SyncRepository
import ru.brirolor.mercury.repository.UserRepository
import ru.brirolor.messenger.MessageDispatcher
import ru.brirolor.messenger.Messenger
import ru.brirolor.preferences.Preferences
import ru.brirolor.updater.UpdateManager

import toothpick.config.Module

class AppModule : Module() {

  init {
    // Router and NavigatorHolder must come from the same Cicerone. Commands sent through the
    // router reach only a navigator set on that Cicerone's holder.
    val cicerone = Cicerone.create()
    bind(Router::class.java).toInstance(cicerone.router)
    bind(NavigatorHolder::class.java).toInstance(cicerone.getNavigatorHolder())

    // The dispatcher instance given to the Messenger is the same one bound below. Code injecting
    // either one therefore works with the same dispatcher.
    val messageDispatcher = MessageDispatcher()
    bind(Messenger::class.java).toInstance(Messenger(messageDispatcher))
    bind(MessageDispatcher::class.java).toInstance(messageDispatcher)

    // Created once per scope on first injection. AuthManagerProvider takes it lazily, so building
    // the auth manager does not force it.
    bind(Analytics::class.java).singleton()

    bind(DataErrorHandler::class.java).singleton()

    // With providesSingleton, Toothpick builds each provider with its own injected dependencies
    // and calls get() only once. The result is reused afterwards.
    bind(Preferences::class.java).toProvider(PreferencesProvider::class.java).providesSingleton()
    bind(IEventTracker::class.java).toProvider(EventTrackerProvider::class.java).providesSingleton()
    bind(ICrashTracker::class.java).toProvider(CrashTrackerProvider::class.java).providesSingleton()
    bind(UpdateManager::class.java).toProvider(UpdateManagerProvider::class.java).providesSingleton()
    // AuthManagerProvider needs Preferences, AuthApiKeyProvider and Analytics. ChatManagerProvider
    // in turn needs the AuthManager bound here.
    bind(AuthManager::class.java).toProvider(AuthManagerProvider::class.java).providesSingleton()
    bind(ChatManager::class.java).toProvider(ChatManagerProvider::class.java).providesSingleton()
    bind(AuthDispatcher::class.java).singleton()

    // Each class is bound to itself as a scope singleton, so every injection point in the scope
    // gets the same instance.
    bind(UserMapper::class.java).singleton()
    bind(LocationMapper::class.java).singleton()
    bind(DocumentMapper::class.java).singleton()
    bind(BusinessMemberMapper::class.java).singleton()
    bind(DocumentOperationMapper::class.java).singleton()
    // Unlike the lazy singletons around it, the Database is constructed right away, when the
    // module itself is created.
    bind(Database::class.java).toInstance(Database())
    bind(UserRepository::class.java).singleton()
    bind(SyncRepository::class.java).singleton()
    bind(SessionRepository::class.java).singleton()
    bind(LocationRepository::class.java).singleton()
    bind(DocumentRepository::class.java).singleton()
    bind(DocumentOperationRepository::class.java).singleton()
    bind(UserInteractor::class.java).singleton()
    bind(DateTimeProvider::class.java).singleton()
    bind(LocationInteractor::class.java).singleton()
    bind(DocumentInteractor::class.java).singleton()
    bind(UserSupportInteractor::class.java).singleton()
    bind(DocumentOperationInteractor::class.java).singleton()
  }
}
