/*
 * A Toothpick factory that resolves the Android Resources and a UserInteractor from the given
 * scope and builds a UserSupportInteractor from them. It declares no scope or singleton marking.
 */
package ru.brirolor.mercury.interactor;

import android.content.res.Resources;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class UserSupportInteractor__Factory implements Factory<UserSupportInteractor> {
  @Override
  public UserSupportInteractor createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // Resources is resolved by class with no name, so an unnamed Resources binding must be
    // reachable from this scope or its parents.
    Resources param1 = targetScope.getInstance(Resources.class);
    ru.brirolor.mercury.interactor.UserInteractor param2 = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    UserSupportInteractor userSupportInteractor = new UserSupportInteractor(param1, param2);
    return userSupportInteractor;
  }

  // Every flag returns false, so instances are not tied to a scope.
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
