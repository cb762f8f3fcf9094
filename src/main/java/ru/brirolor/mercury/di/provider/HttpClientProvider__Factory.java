/*
 * A Toothpick factory that builds HttpClientProvider through its no-argument constructor and
 * resolves nothing from the scope.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HttpClientProvider__Factory implements Factory<HttpClientProvider> {
  @Override
  public HttpClientProvider createInstance(Scope scope) {
    // Each call creates a new object, because nothing in this class stores it.
    HttpClientProvider httpClientProvider = new HttpClientProvider();
    return httpClientProvider;
  }

  // All flags return false, so Toothpick applies no scope, singleton or releasable handling from
  // this factory.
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
