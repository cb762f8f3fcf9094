/*
 * Builds a TutorialViewModel from four dependencies looked up in the Toothpick scope passed in,
 * handed to its constructor in order. No scope annotation applies and nothing is cached, so each
 * request creates a new instance.
 */
package ru.brirolor.mercury.presentation.tutorial;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link TutorialViewModel} */
@SuppressWarnings("all")
public final class TutorialViewModel__Factory implements Factory<TutorialViewModel> {
  @Override
  public TutorialViewModel createInstance(Scope scope) {
    // Lookups go to the caller's scope as given; a missing binding for any of the four types ends
    // creation at that lookup.
    Scope targetScope = getTargetScope(scope);
    ru.brirolor.mercury.analytics.Analytics analytics = targetScope.getInstance(ru.brirolor.mercury.analytics.Analytics.class);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.interactor.UserSupportInteractor userSupportInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserSupportInteractor.class);
    // Four distinct types, so a change to the constructor's parameter order would fail to compile
    // here.
    return new TutorialViewModel(analytics, router, userInteractor, userSupportInteractor);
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
