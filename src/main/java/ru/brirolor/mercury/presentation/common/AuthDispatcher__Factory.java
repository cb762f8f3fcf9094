/*
 * Builds AuthDispatcher for the Toothpick container by resolving one UserInteractor from the
 * requesting scope and handing it to the constructor; all flags report no singleton, releasable or
 * scope annotation.
 */
package ru.brirolor.mercury.presentation.common;

import ru.brirolor.mercury.interactor.UserInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class AuthDispatcher__Factory implements Factory<AuthDispatcher> {
  @Override
  public AuthDispatcher createInstance(Scope scope) {
    // The only dependency, so a scope lacking a usable UserInteractor cannot produce an
    // AuthDispatcher.
    UserInteractor userInteractor = getTargetScope(scope).getInstance(UserInteractor.class);
    return new AuthDispatcher(
        userInteractor
    );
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
