/*
 * Builds SyncRepository objects for Toothpick from a Preferences and a DateTimeProvider looked up
 * in the caller's scope, passed in that constructor order. The document, location and user
 * repository factories in this package ask the scope for a SyncRepository.
 */
package ru.brirolor.mercury.repository;

import ru.brirolor.mercury.interactor.DateTimeProvider;
import ru.brirolor.preferences.Preferences;

import toothpick.Factory;
import toothpick.Scope;

public final class SyncRepository__Factory implements Factory<SyncRepository> {
  @Override
  public SyncRepository createInstance(Scope scope) {
    Scope scope1 = getTargetScope(scope);
    Preferences param1 = scope1.getInstance(Preferences.class);
    DateTimeProvider param2 = scope1.getInstance(DateTimeProvider.class);
    return new SyncRepository(param1, param2);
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
   * Since no singleton flag is set, each call to createInstance here builds a separate
   * SyncRepository.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
