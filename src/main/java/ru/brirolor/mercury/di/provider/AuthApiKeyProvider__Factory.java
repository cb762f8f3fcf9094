/*
 * A Toothpick factory that builds AuthApiKeyProvider with its no-argument constructor and asks the
 * scope for nothing.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthApiKeyProvider__Factory implements Factory<AuthApiKeyProvider> {
  @Override
  public AuthApiKeyProvider createInstance(Scope scope) {
    // Nothing here caches the object, so each call makes a new instance.
    AuthApiKeyProvider authApiKeyProvider = new AuthApiKeyProvider();
    return authApiKeyProvider;
  }

  // This flag and the others below all return false, so Toothpick treats the type as unscoped, not
  // singleton and not releasable.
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
