/*
 * Supplies UserMapper objects to the Toothpick container through a no-argument constructor, and
 * all flags report no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.network.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class UserMapper__Factory implements Factory<UserMapper> {
  @Override
  public UserMapper createInstance(Scope scope) {
    return new UserMapper();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // Like the other flags here, false tells the container not to treat the type as releasable or
    // singleton.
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
