/*
 * Produces a PreloadViewModel by resolving three dependencies from the given Toothpick scope and
 * passing them positionally to its constructor. Every flag is false, so nothing is cached and the
 * caller's scope is used as is.
 */
package ru.brirolor.mercury.presentation.preload;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link PreloadViewModel} */
@SuppressWarnings("all")
public final class PreloadViewModel__Factory implements Factory<PreloadViewModel> {
  @Override
  public PreloadViewModel createInstance(Scope scope) {
    // The scope is passed through unchanged, so the three lookups below start from the caller's
    // scope.
    Scope targetScope = getTargetScope(scope);
    ru.brirolor.mercury.presentation.common.DataErrorHandler dataErrorHandler = targetScope.getInstance(ru.brirolor.mercury.presentation.common.DataErrorHandler.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    // The order of the arguments must follow the constructor; their types differ, so a mismatch
    // would be caught at compile time.
    return new PreloadViewModel(dataErrorHandler, userInteractor, router);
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
