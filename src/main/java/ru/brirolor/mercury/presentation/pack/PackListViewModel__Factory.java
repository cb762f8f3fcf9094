/*
 * Assembles a PackListViewModel from nine dependencies resolved out of the Toothpick scope passed
 * in, in the constructor's parameter order. The initial section is one of those dependencies, so
 * the scope that requests the view model decides which section the list opens on. Every flag
 * returns false, so instances are built anew on each request and are not bound to any particular
 * scope.
 */
package ru.brirolor.mercury.presentation.pack;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link PackListViewModel} */
@SuppressWarnings("all")
public final class PackListViewModel__Factory implements Factory<PackListViewModel> {
  @Override
  public PackListViewModel createInstance(Scope scope) {
    // Identity, so every binding below, including the section, must be reachable from the scope
    // that asks for the view model.
    Scope targetScope = getTargetScope(scope);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    ru.brirolor.mercury.analytics.Analytics analytics = targetScope.getInstance(ru.brirolor.mercury.analytics.Analytics.class);
    ru.brirolor.messenger.Messenger messenger = targetScope.getInstance(ru.brirolor.messenger.Messenger.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    // The starting section is whatever PackListSection the scope binds, not a value fixed here; if
    // there is no binding, creation fails at this step.
    ru.brirolor.mercury.presentation.pack.PackListSection initSection = targetScope.getInstance(ru.brirolor.mercury.presentation.pack.PackListSection.class);
    ru.brirolor.mercury.presentation.common.DataErrorHandler dataErrorHandler = targetScope.getInstance(ru.brirolor.mercury.presentation.common.DataErrorHandler.class);
    ru.brirolor.mercury.interactor.DocumentInteractor documentInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.DocumentInteractor.class);
    ru.brirolor.mercury.interactor.LocationInteractor locationInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.LocationInteractor.class);
    ru.brirolor.mercury.interactor.DocumentOperationInteractor documentOperationInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.DocumentOperationInteractor.class);
    // Every argument type is distinct, so a reordered constructor signature would show up as a
    // compile error at this call.
    return new PackListViewModel(router, analytics, messenger, userInteractor, initSection, dataErrorHandler, documentInteractor, locationInteractor, documentOperationInteractor);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // With no singleton caching, two requests in the same scope produce two separate list view
    // models.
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
