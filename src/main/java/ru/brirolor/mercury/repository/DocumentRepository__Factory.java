/*
 * Builds DocumentRepository objects for Toothpick from five scope dependencies: Database,
 * ServiceApi, DocumentMapper, SyncRepository and DocumentOperationRepository. They are passed to
 * the constructor by position.
 */
package ru.brirolor.mercury.repository;

import ru.brirolor.mercury.network.ServiceApi;
import ru.brirolor.mercury.network.mapper.DocumentMapper;

import toothpick.Factory;
import toothpick.Scope;

public final class DocumentRepository__Factory implements Factory<DocumentRepository> {
  @Override
  public DocumentRepository createInstance(Scope scope) {
    Scope scope1 = getTargetScope(scope);
    Database param1 = scope1.getInstance(Database.class);
    ServiceApi param2 = scope1.getInstance(ServiceApi.class);
    DocumentMapper param3 = scope1.getInstance(DocumentMapper.class);
    // SyncRepository and DocumentOperationRepository are themselves repositories with factories in
    // this package. The five arguments below must stay in the same order as the DocumentRepository
    // constructor's parameters.
    SyncRepository param4 = scope1.getInstance(SyncRepository.class);
    DocumentOperationRepository param5 = scope1.getInstance(DocumentOperationRepository.class);
    return new DocumentRepository(param1, param2, param3, param4, param5);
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

  /**
   * Every flag is false, so each createInstance call constructs a new DocumentRepository with
   * freshly looked-up dependencies.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
