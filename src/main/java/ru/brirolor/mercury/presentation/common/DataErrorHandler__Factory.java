/*
 * Builds DataErrorHandler for the Toothpick container from Android Resources resolved in the
 * requesting scope; all flags report no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.presentation.common;

import android.content.res.Resources;

import toothpick.Factory;
import toothpick.Scope;

public final class DataErrorHandler__Factory implements Factory<DataErrorHandler> {
  @Override
  public DataErrorHandler createInstance(Scope scope) {
    // Resources is an Android framework class, so the scope must already hold a binding for it for
    // this lookup to succeed.
    Resources resources = getTargetScope(scope).getInstance(Resources.class);
    return new DataErrorHandler(
        resources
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
