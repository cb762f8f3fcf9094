/*
 * A Toothpick factory that creates CrashTrackerProvider through its no-argument constructor and
 * reads nothing from the scope.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CrashTrackerProvider__Factory implements Factory<CrashTrackerProvider> {
  @Override
  public CrashTrackerProvider createInstance(Scope scope) {
    // No caching happens here, so each createInstance call yields a separate object.
    CrashTrackerProvider crashTrackerProvider = new CrashTrackerProvider();
    return crashTrackerProvider;
  }

  // Every flag below returns false, so Toothpick sees no scope, singleton or releasable marking on
  // this type.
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
