/*
 * Supplies LocationMapper objects to the Toothpick container through a no-argument constructor,
 * and all flags report no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.network.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class LocationMapper__Factory implements Factory<LocationMapper> {
  @Override
  public LocationMapper createInstance(Scope scope) {
    return new LocationMapper();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the passed scope keeps creation in the scope that made the request.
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
