/*
 * Builds SessionRepository objects for Toothpick from a single dependency, the Preferences
 * instance looked up in the caller's scope.
 */
package ru.brirolor.mercury.repository;

import ru.brirolor.preferences.Preferences;

import toothpick.Factory;
import toothpick.Scope;

public final class SessionRepository__Factory implements Factory<SessionRepository> {
  @Override
  public SessionRepository createInstance(Scope scope) {
    Scope scope1 = getTargetScope(scope);
    // Preferences is the repository's only input; this factory gives it no Database or ServiceApi.
    Preferences param1 = scope1.getInstance(Preferences.class);
    return new SessionRepository(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * All flags are false, so each createInstance call yields a new SessionRepository rather than a
   * kept one.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
