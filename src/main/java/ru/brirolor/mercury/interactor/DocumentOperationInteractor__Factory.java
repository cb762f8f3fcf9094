/*
 * A Toothpick factory that gathers five dependencies from the given scope (a Database, a
 * DocumentMapper and three repositories) and passes them in constructor order to a new
 * DocumentOperationInteractor.
 */
package ru.brirolor.mercury.interactor;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DocumentOperationInteractor__Factory implements Factory<DocumentOperationInteractor> {
  @Override
  public DocumentOperationInteractor createInstance(Scope scope) {
    // getTargetScope returns the scope passed in, so every lookup below starts there.
    Scope targetScope = this.getTargetScope(scope);
    ru.brirolor.mercury.repository.Database param1 = targetScope.getInstance(ru.brirolor.mercury.repository.Database.class);
    ru.brirolor.mercury.network.mapper.DocumentMapper param2 = targetScope.getInstance(ru.brirolor.mercury.network.mapper.DocumentMapper.class);
    // DocumentRepository is looked up the same way here and in DocumentInteractor's factory, and
    // the two get one shared object only if that type's binding caches it.
    ru.brirolor.mercury.repository.DocumentRepository param3 = targetScope.getInstance(ru.brirolor.mercury.repository.DocumentRepository.class);
    ru.brirolor.mercury.repository.SessionRepository param4 = targetScope.getInstance(ru.brirolor.mercury.repository.SessionRepository.class);
    ru.brirolor.mercury.repository.DocumentOperationRepository param5 = targetScope.getInstance(ru.brirolor.mercury.repository.DocumentOperationRepository.class);
    // The argument order must match the constructor's parameter order. All lookups finish first,
    // so a failed one prevents construction.
    DocumentOperationInteractor documentOperationInteractor = new DocumentOperationInteractor(param1, param2, param3, param4, param5);
    return documentOperationInteractor;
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
