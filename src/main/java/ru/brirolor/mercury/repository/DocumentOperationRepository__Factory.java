/*
 * Builds DocumentOperationRepository objects for Toothpick by taking a Database, an Analytics, a
 * ServiceApi and a DocumentOperationMapper from the scope and passing them to the constructor in
 * that order. The target scope is the caller's own scope. All five annotation flags return false,
 * so the factory asks for no caching and no binding to a particular scope.
 */
package ru.brirolor.mercury.repository;

import ru.brirolor.mercury.analytics.Analytics;
import ru.brirolor.mercury.network.ServiceApi;
import ru.brirolor.mercury.network.mapper.DocumentOperationMapper;

import toothpick.Factory;
import toothpick.Scope;

public final class DocumentOperationRepository__Factory implements Factory<DocumentOperationRepository> {
  @Override
  public DocumentOperationRepository createInstance(Scope scope) {
    // Every lookup goes through getTargetScope, so changing that method moves where all four
    // dependencies are resolved.
    Scope scope1 = getTargetScope(scope);
    Database param1 = scope1.getInstance(Database.class);
    Analytics param2 = scope1.getInstance(Analytics.class);
    ServiceApi param3 = scope1.getInstance(ServiceApi.class);
    DocumentOperationMapper param4 = scope1.getInstance(DocumentOperationMapper.class);
    return new DocumentOperationRepository(param1, param2, param3, param4);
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
