/*
 * A Toothpick factory that resolves a UserInteractor and a DocumentRepository from the given scope
 * and builds a DocumentInteractor from them. The type carries no scope or singleton marking.
 */
package ru.brirolor.mercury.interactor;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DocumentInteractor__Factory implements Factory<DocumentInteractor> {
  @Override
  public DocumentInteractor createInstance(Scope scope) {
    // The target scope is the incoming scope, so resolution starts there and climbs to its
    // parents.
    Scope targetScope = this.getTargetScope(scope);
    ru.brirolor.mercury.interactor.UserInteractor param1 = targetScope.getInstance(ru.brirolor.mercury.interactor.UserInteractor.class);
    ru.brirolor.mercury.repository.DocumentRepository param2 = targetScope.getInstance(ru.brirolor.mercury.repository.DocumentRepository.class);
    // The scope is asked on every call, so whether these two dependencies are shared depends on
    // their own bindings, not on this factory.
    DocumentInteractor documentInteractor = new DocumentInteractor(param1, param2);
    return documentInteractor;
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
