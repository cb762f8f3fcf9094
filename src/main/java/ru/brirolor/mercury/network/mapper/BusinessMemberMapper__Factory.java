/*
 * Supplies BusinessMemberMapper objects to the Toothpick container, building each one with no
 * lookups at all, and every flag reports no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.network.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class BusinessMemberMapper__Factory implements Factory<BusinessMemberMapper> {
  @Override
  public BusinessMemberMapper createInstance(Scope scope) {
    return new BusinessMemberMapper();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Handing back the caller's scope unchanged means the mapper is created in whichever scope
    // asked for it.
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
