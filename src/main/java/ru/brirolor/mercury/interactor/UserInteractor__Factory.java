/*
 * A Toothpick factory that resolves AuthManager, Analytics and three repositories from the given
 * scope and passes them to a new UserInteractor. It carries no scope or singleton marking.
 */
package ru.brirolor.mercury.interactor;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class UserInteractor__Factory implements Factory<UserInteractor> {
  @Override
  public UserInteractor createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    ru.brirolor.auth.AuthManager param1 = targetScope.getInstance(ru.brirolor.auth.AuthManager.class);
    // Analytics is fetched eagerly here, whereas AuthManagerProvider's factory takes it as a Lazy
    // handle.
    ru.brirolor.mercury.analytics.Analytics param2 = targetScope.getInstance(ru.brirolor.mercury.analytics.Analytics.class);
    ru.brirolor.mercury.repository.SyncRepository param3 = targetScope.getInstance(ru.brirolor.mercury.repository.SyncRepository.class);
    ru.brirolor.mercury.repository.UserRepository param4 = targetScope.getInstance(ru.brirolor.mercury.repository.UserRepository.class);
    // SessionRepository is also a dependency of DocumentOperationInteractor, and the two share one
    // instance only if that type's binding caches it.
    ru.brirolor.mercury.repository.SessionRepository param5 = targetScope.getInstance(ru.brirolor.mercury.repository.SessionRepository.class);
    // All five lookups complete before construction, so a resolution failure stops it.
    UserInteractor userInteractor = new UserInteractor(param1, param2, param3, param4, param5);
    return userInteractor;
  }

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
