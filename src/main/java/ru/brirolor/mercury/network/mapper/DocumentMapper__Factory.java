/*
 * Supplies DocumentMapper objects to the Toothpick container, first resolving a
 * BusinessMemberMapper and passing it to the constructor; all flags report no singleton,
 * releasable or scope annotation.
 */
package ru.brirolor.mercury.network.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class DocumentMapper__Factory implements Factory<DocumentMapper> {
  @Override
  public DocumentMapper createInstance(Scope scope) {
    // Resolved through getTargetScope, which returns the requesting scope, so the dependency comes
    // from the same scope that asked for the DocumentMapper.
    BusinessMemberMapper businessMemberMapper = getTargetScope(scope).getInstance(BusinessMemberMapper.class);
    return new DocumentMapper(
        businessMemberMapper
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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
