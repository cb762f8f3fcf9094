/*
 * A Toothpick factory that resolves four dependencies from the scope it is given and passes them,
 * in constructor order, to a new AuthManagerProvider. Its flags mark the type as unscoped.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthManagerProvider__Factory implements Factory<AuthManagerProvider> {
  @Override
  public AuthManagerProvider createInstance(Scope scope) {
    // getTargetScope returns the caller's scope, so lookups start there and follow Toothpick's
    // usual search through parent scopes.
    Scope targetScope = this.getTargetScope(scope);
    ru.brirolor.mercury.di.provider.AuthApiKeyProvider param1 = targetScope.getInstance(ru.brirolor.mercury.di.provider.AuthApiKeyProvider.class);
    ru.brirolor.preferences.Preferences param2 = targetScope.getInstance(ru.brirolor.preferences.Preferences.class);
    android.app.Application param3 = targetScope.getInstance(android.app.Application.class);
    // Analytics arrives as a Lazy handle, so it is resolved when the handle's get() is first
    // called, not while this object is being built.
    Lazy<ru.brirolor.mercury.analytics.Analytics> lazyParam4 = targetScope.getLazy(ru.brirolor.mercury.analytics.Analytics.class);
    // All lookups run before the constructor, so a failed resolution stops construction.
    AuthManagerProvider authManagerProvider = new AuthManagerProvider(param1, param2, param3, lazyParam4);
    return authManagerProvider;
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
