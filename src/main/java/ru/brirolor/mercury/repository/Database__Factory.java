/*
 * Supplies Toothpick with Database objects: createInstance calls the no-argument constructor,
 * reads nothing from the scope, and every annotation flag reports false.
 */
package ru.brirolor.mercury.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class Database__Factory implements Factory<Database> {
  @Override
  public Database createInstance(Scope scope) {
    return new Database();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * With the singleton and scope flags both false, this factory does not ask for one shared
   * Database to be kept.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
