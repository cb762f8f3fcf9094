/*
 * Builds a RestrictedGuideViewModel by resolving eight dependencies from the Toothpick scope
 * handed to createInstance and passing them, in order, to the constructor. Resolution uses the
 * incoming scope directly, and all annotation checks return false, so each request creates a new
 * instance that no scope retains. The dependency set overlaps with RestrictedViewModel's and adds
 * analytics, location and auth-dispatch services.
 */
package ru.brirolor.mercury.presentation.restricted;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link RestrictedGuideViewModel} */
@SuppressWarnings("all")
public final class RestrictedGuideViewModel__Factory implements Factory<RestrictedGuideViewModel> {
  @Override
  public RestrictedGuideViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each getInstance call blocks creation on its own binding; the first unresolvable type stops
    // the method before the constructor runs.
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    ru.brirolor.mercury.analytics.Analytics analytics = targetScope.getInstance(ru.brirolor.mercury.analytics.Analytics.class);
    ru.brirolor.messenger.Messenger messenger = targetScope.getInstance(ru.brirolor.messenger.Messenger.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.presentation.common.DataErrorHandler dataErrorHandler = targetScope.getInstance(ru.brirolor.mercury.presentation.common.DataErrorHandler.class);
    ru.brirolor.mercury.interactor.LocationInteractor locationInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.LocationInteractor.class);
    ru.brirolor.mercury.interactor.UserSupportInteractor userSupportInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserSupportInteractor.class);
    ru.brirolor.mercury.presentation.common.AuthDispatcher authDispatcher = targetScope.getInstance(ru.brirolor.mercury.presentation.common.AuthDispatcher.class);
    // The eight argument types are all different, so reordering the constructor's parameters
    // cannot compile until this call is changed to match.
    return new RestrictedGuideViewModel(router, analytics, messenger, userInteractor, dataErrorHandler, locationInteractor, userSupportInteractor, authDispatcher);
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
    // False, so every injection of RestrictedGuideViewModel runs createInstance again rather than
    // reusing an earlier one.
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
