/*
 * Builds LocationListViewModel for the Toothpick container by resolving six dependencies from the
 * requesting scope and passing them to the constructor in parameter order. They are a Router, a
 * Messenger, Analytics, a UserInteractor, a DataErrorHandler and a LocationInteractor. All flags
 * report no singleton, releasable or scope annotation, so the container does not keep the result.
 */
package ru.brirolor.mercury.presentation.locations;

import com.github.terrakok.cicerone.Router;

import ru.brirolor.mercury.analytics.Analytics;
import ru.brirolor.mercury.interactor.LocationInteractor;
import ru.brirolor.mercury.interactor.UserInteractor;
import ru.brirolor.mercury.presentation.common.DataErrorHandler;
import ru.brirolor.messenger.Messenger;

import toothpick.Factory;
import toothpick.Scope;

public final class LocationListViewModel__Factory implements Factory<LocationListViewModel> {
  @Override
  public LocationListViewModel createInstance(Scope scope) {
    // One target scope serves every lookup, which is the scope that asked for the view model
    // because getTargetScope returns its argument.
    Scope targetScope = getTargetScope(scope);
    Router router = targetScope.getInstance(Router.class);
    Messenger messenger = targetScope.getInstance(Messenger.class);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    UserInteractor userInteractor = targetScope.getInstance(UserInteractor.class);
    DataErrorHandler errorHandler = targetScope.getInstance(DataErrorHandler.class);
    LocationInteractor locationInteractor = targetScope.getInstance(LocationInteractor.class);
    // Each argument is fully resolved before construction, so a failure in any lookup leaves no
    // partly built view model.
    return new LocationListViewModel(
        router,
        messenger,
        analytics,
        userInteractor,
        errorHandler,
        locationInteractor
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
