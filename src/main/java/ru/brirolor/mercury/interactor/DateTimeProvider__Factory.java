/*
 * A Toothpick factory that instantiates DateTimeProvider through its no-argument constructor
 * without consulting the scope.
 */
package ru.brirolor.mercury.interactor;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DateTimeProvider__Factory implements Factory<DateTimeProvider> {
  @Override
  public DateTimeProvider createInstance(Scope scope) {
    // This class holds no reference to the result, so every call gives a new instance.
    DateTimeProvider dateTimeProvider = new DateTimeProvider();
    return dateTimeProvider;
  }

  // This and the other flags return false, so the type has no scope, singleton or releasable
  // marking.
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
