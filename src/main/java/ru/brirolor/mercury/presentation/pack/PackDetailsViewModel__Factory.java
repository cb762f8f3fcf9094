/*
 * Creates a PackDetailsViewModel from the Toothpick scope it receives by looking up nine
 * dependencies in turn and handing them to the constructor in the same order. The document id is
 * resolved by the bare String type with no name, so the scope in use must carry an unnamed String
 * binding for it. All flags report false, so each request builds a fresh view model in the
 * caller's scope.
 */
package ru.brirolor.mercury.presentation.pack;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link PackDetailsViewModel} */
@SuppressWarnings("all")
public final class PackDetailsViewModel__Factory implements Factory<PackDetailsViewModel> {
  @Override
  public PackDetailsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // No qualifier is given, so whatever unnamed String binding the scope resolves becomes the id.
    // Without such a binding, the lookup fails before any other dependency is fetched.
    java.lang.String documentId = targetScope.getInstance(java.lang.String.class);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    ru.brirolor.messenger.Messenger messenger = targetScope.getInstance(ru.brirolor.messenger.Messenger.class);
    ru.brirolor.mercury.analytics.Analytics analytics = targetScope.getInstance(ru.brirolor.mercury.analytics.Analytics.class);
    ru.brirolor.mercury.interactor.DateTimeProvider dateTimeProvider = targetScope.getInstance(ru.brirolor.mercury.interactor.DateTimeProvider.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.presentation.common.DataErrorHandler dataErrorHandler = targetScope.getInstance(ru.brirolor.mercury.presentation.common.DataErrorHandler.class);
    ru.brirolor.mercury.interactor.DocumentInteractor documentInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.DocumentInteractor.class);
    ru.brirolor.mercury.interactor.DocumentOperationInteractor documentOperationInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.DocumentOperationInteractor.class);
    // Only documentId is a String and the other types are distinct, so a change to the
    // constructor's parameter order would fail to compile here.
    return new PackDetailsViewModel(documentId, router, messenger, analytics, dateTimeProvider, userInteractor, dataErrorHandler, documentInteractor, documentOperationInteractor);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The lookup scope is the incoming one, so the String id and the other bindings must be
    // visible from where the injection is requested.
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Not cached as a singleton, so opening details for a different document gets a new instance
    // with whatever String the current scope provides.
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
