/*
 * A Toothpick factory that makes EventTrackerProvider with its no-argument constructor and needs
 * no dependency from the scope.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class EventTrackerProvider__Factory implements Factory<EventTrackerProvider> {
  @Override
  public EventTrackerProvider createInstance(Scope scope) {
    // The factory keeps no reference, so every request that reaches it gets a fresh instance.
    EventTrackerProvider eventTrackerProvider = new EventTrackerProvider();
    return eventTrackerProvider;
  }

  // This and the other flags are false, so the type is unscoped and is neither singleton nor
  // releasable.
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
