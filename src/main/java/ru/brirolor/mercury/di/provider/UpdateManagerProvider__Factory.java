/*
 * A Toothpick factory that reads the Application and Preferences from the given scope and passes
 * them, in that order, to a new UpdateManagerProvider. All of its annotation flags are false.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class UpdateManagerProvider__Factory implements Factory<UpdateManagerProvider> {
  @Override
  public UpdateManagerProvider createInstance(Scope scope) {
    // getTargetScope hands back the incoming scope, so both bindings are searched from there
    // upward.
    Scope targetScope = this.getTargetScope(scope);
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    ru.brirolor.preferences.Preferences param2 = targetScope.getInstance(ru.brirolor.preferences.Preferences.class);
    // Both lookups finish before construction, so a resolution failure means no provider is built.
    UpdateManagerProvider updateManagerProvider = new UpdateManagerProvider(param1, param2);
    return updateManagerProvider;
  }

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
