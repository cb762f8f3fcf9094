/*
 * A Toothpick factory that creates ServiceHttpClientProvider with its no-argument constructor,
 * taking nothing from the scope.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ServiceHttpClientProvider__Factory implements Factory<ServiceHttpClientProvider> {
  @Override
  public ServiceHttpClientProvider createInstance(Scope scope) {
    // Nothing is cached, so each createInstance call returns a distinct object.
    ServiceHttpClientProvider serviceHttpClientProvider = new ServiceHttpClientProvider();
    return serviceHttpClientProvider;
  }

  // Every flag in this class is false, so Toothpick treats the type as unscoped, not singleton and
  // not releasable.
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
