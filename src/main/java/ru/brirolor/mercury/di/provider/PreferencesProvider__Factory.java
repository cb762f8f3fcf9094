/*
 * A Toothpick factory that fetches the Application from the given scope and builds a
 * PreferencesProvider around it. The type is declared unscoped.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class PreferencesProvider__Factory implements Factory<PreferencesProvider> {
  @Override
  public PreferencesProvider createInstance(Scope scope) {
    // The target scope is just the incoming scope, so the Application binding has to be reachable
    // from it or its parents.
    Scope targetScope = this.getTargetScope(scope);
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    PreferencesProvider preferencesProvider = new PreferencesProvider(param1);
    return preferencesProvider;
  }

  // A false value here and in the other flags means no scope or singleton marking.
  @Override
  public boolean hasScopeAnnotation() {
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
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
