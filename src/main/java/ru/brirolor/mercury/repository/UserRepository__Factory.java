/*
 * Builds UserRepository objects for Toothpick: createInstance resolves a Database, a ServiceApi, a
 * UserMapper and a SyncRepository from the caller's scope and passes them to the constructor by
 * position. It follows the same pattern as the location factory and differs only in the mapper
 * type.
 */
package ru.brirolor.mercury.repository;

import ru.brirolor.mercury.network.ServiceApi;
import ru.brirolor.mercury.network.mapper.UserMapper;

import toothpick.Factory;
import toothpick.Scope;

public final class UserRepository__Factory implements Factory<UserRepository> {
  @Override
  public UserRepository createInstance(Scope scope) {
    // getTargetScope returns its argument unchanged, so dependencies come from the exact scope
    // Toothpick passes in.
    Scope scope1 = getTargetScope(scope);
    Database param1 = scope1.getInstance(Database.class);
    ServiceApi param2 = scope1.getInstance(ServiceApi.class);
    UserMapper param3 = scope1.getInstance(UserMapper.class);
    SyncRepository param4 = scope1.getInstance(SyncRepository.class);
    return new UserRepository(param1, param2, param3, param4);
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
