/*
 * Creates a RestrictedViewModel by fetching five dependencies from the Toothpick scope it is given
 * and passing them to the constructor in declared order. The scope is used unchanged and all flags
 * are false, so each request builds a new instance without singleton caching.
 */
package ru.brirolor.mercury.presentation.restricted;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link RestrictedViewModel} */
@SuppressWarnings("all")
public final class RestrictedViewModel__Factory implements Factory<RestrictedViewModel> {
  @Override
  public RestrictedViewModel createInstance(Scope scope) {
    // Identity mapping, so the caller's scope must be able to reach every binding used below.
    Scope targetScope = getTargetScope(scope);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    ru.brirolor.messenger.Messenger messenger = targetScope.getInstance(ru.brirolor.messenger.Messenger.class);
    ru.brirolor.mercury.interactor.UserInteractor userInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.presentation.common.DataErrorHandler dataErrorHandler = targetScope.getInstance(ru.brirolor.mercury.presentation.common.DataErrorHandler.class);
    ru.brirolor.mercury.interactor.UserSupportInteractor userSupportInteractor = targetScope.getInstance(ru.brirolor.mercury.interactor.UserSupportInteractor.class);
    // The argument types are all distinct, so parameter order is enforced by the compiler at this
    // call.
    return new RestrictedViewModel(router, messenger, userInteractor, dataErrorHandler, userSupportInteractor);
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
    // No singleton, so repeated requests within one scope give separate RestrictedViewModel
    // objects.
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
