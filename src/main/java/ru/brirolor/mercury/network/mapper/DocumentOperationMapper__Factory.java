/*
 * Supplies DocumentOperationMapper objects to the Toothpick container with a plain constructor
 * call, and all flags report no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.network.mapper;

import toothpick.Factory;
import toothpick.Scope;

public final class DocumentOperationMapper__Factory implements Factory<DocumentOperationMapper> {
  @Override
  public DocumentOperationMapper createInstance(Scope scope) {
    // No scope lookups are made, so creating this mapper cannot fail on a missing binding.
    return new DocumentOperationMapper();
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
