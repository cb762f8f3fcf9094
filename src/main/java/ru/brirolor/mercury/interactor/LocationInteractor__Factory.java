/*
 * A Toothpick factory that resolves a UserInteractor and a LocationRepository from the given scope
 * and builds a LocationInteractor from them. Its flags declare no scope or singleton marking.
 */
package ru.brirolor.mercury.interactor;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LocationInteractor__Factory implements Factory<LocationInteractor> {
  @Override
  public LocationInteractor createInstance(Scope scope) {
    // Since getTargetScope returns its argument, lookups begin in the caller's scope and continue
    // to its parents.
    Scope targetScope = this.getTargetScope(scope);
    ru.brirolor.mercury.interactor.UserInteractor param1 = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.repository.LocationRepository param2 = targetScope.getInstance(ru.brirolor.mercury.repository.LocationRepository.class);
    // Both dependencies are fetched before construction, and whether they are shared with other
    // objects is decided by their own bindings.
    LocationInteractor locationInteractor = new LocationInteractor(param1, param2);
    return locationInteractor;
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
