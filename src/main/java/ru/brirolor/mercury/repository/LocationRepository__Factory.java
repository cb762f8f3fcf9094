/*
 * Builds LocationRepository objects for Toothpick: createInstance fetches a Database, a
 * ServiceApi, a LocationMapper and a SyncRepository from the scope that getTargetScope returns,
 * then hands them to the constructor. No annotation flag is set, so instances are neither marked
 * as singletons nor tied to a specific scope.
 */
package ru.brirolor.mercury.repository;

import ru.brirolor.mercury.network.ServiceApi;
import ru.brirolor.mercury.network.mapper.LocationMapper;

import toothpick.Factory;
import toothpick.Scope;

public final class LocationRepository__Factory implements Factory<LocationRepository> {
  @Override
  public LocationRepository createInstance(Scope scope) {
    Scope scope1 = getTargetScope(scope);
    Database param1 = scope1.getInstance(Database.class);
    ServiceApi param2 = scope1.getInstance(ServiceApi.class);
    LocationMapper param3 = scope1.getInstance(LocationMapper.class);
    // The arguments are passed by position, so their order here must match the LocationRepository
    // constructor.
    SyncRepository param4 = scope1.getInstance(SyncRepository.class);
    return new LocationRepository(param1, param2, param3, param4);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
