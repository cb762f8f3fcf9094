/*
 * Builds AlternativesViewModel for the Toothpick container by resolving Analytics, a Cicerone
 * Router and a UserSupportInteractor from the requesting scope, then passing them to the
 * constructor; all flags report no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.presentation.alternatives;

import com.github.terrakok.cicerone.Router;

import ru.brirolor.mercury.analytics.Analytics;
import ru.brirolor.mercury.interactor.UserSupportInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class AlternativesViewModel__Factory implements Factory<AlternativesViewModel> {
  @Override
  public AlternativesViewModel createInstance(Scope scope) {
    // The target scope is computed once and reused for all three lookups, so every dependency
    // comes from the same scope.
    Scope targetScope = getTargetScope(scope);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    Router router = targetScope.getInstance(Router.class);
    UserSupportInteractor userSupportInteractor = targetScope.getInstance(UserSupportInteractor.class);
    // Arguments follow the constructor's parameter order, and all lookups finish first, so a
    // failing lookup means no view model is built.
    return new AlternativesViewModel(
        analytics,
        router,
        userSupportInteractor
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
