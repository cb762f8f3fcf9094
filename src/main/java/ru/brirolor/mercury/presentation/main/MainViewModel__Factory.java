/*
 * Builds a MainViewModel by fetching each of its seven constructor dependencies from the Toothpick
 * scope it is given and passing them to the constructor in order. Lookups go to the scope the
 * caller supplied, and every annotation flag is false, so the scope caches nothing and each
 * request yields a new view model.
 */
package ru.brirolor.mercury.presentation.main;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link MainViewModel} */
@SuppressWarnings("all")
public final class MainViewModel__Factory implements Factory<MainViewModel> {
  @Override
  public MainViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Lookups run one after another in argument order; if any type cannot be resolved from the
    // scope, the call fails and no view model is built.
    ru.brirolor.mercury.presentation.common.AuthDispatcher authDispatcher = targetScope.getInstance(ru.brirolor.mercury.presentation.common.AuthDispatcher.class);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    ru.brirolor.mercury.analytics.Analytics analytics = targetScope.getInstance(ru.brirolor.mercury.analytics.Analytics.class);
    ru.brirolor.chat.ChatManager chatManager = targetScope.getInstance(ru.brirolor.chat.ChatManager.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.interactor.UserSupportInteractor userSupportInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserSupportInteractor.class);
    ru.brirolor.mercury.interactor.DocumentOperationInteractor documentOperationInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.DocumentOperationInteractor.class);
    // All seven argument types differ, so a reordered constructor shows up here as a type mismatch
    // rather than as silently swapped dependencies.
    return new MainViewModel(authDispatcher, router, analytics, chatManager, userInteractor, userSupportInteractor, documentOperationInteractor);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returned unchanged, so resolution always starts from the caller's scope rather than from a
    // scope chosen by annotation.
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // False means the scope keeps no instance, so every request for MainViewModel runs
    // createInstance again.
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
