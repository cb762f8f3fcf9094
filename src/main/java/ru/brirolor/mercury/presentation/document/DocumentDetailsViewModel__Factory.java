/*
 * Builds DocumentDetailsViewModel for the Toothpick container by resolving ten dependencies from
 * the requesting scope and passing them to the constructor in order. Two of them are Strings
 * distinguished only by binding name, while the rest are resolved by type: a Router, a Messenger,
 * Analytics, a DataErrorHandler and four interactors. All flags report no singleton, releasable or
 * scope annotation.
 */
package ru.brirolor.mercury.presentation.document;

import com.github.terrakok.cicerone.Router;

import ru.brirolor.mercury.analytics.Analytics;
import ru.brirolor.mercury.interactor.DocumentInteractor;
import ru.brirolor.mercury.interactor.DocumentOperationInteractor;
import ru.brirolor.mercury.interactor.UserInteractor;
import ru.brirolor.mercury.interactor.UserSupportInteractor;
import ru.brirolor.mercury.presentation.common.DataErrorHandler;
import ru.brirolor.messenger.Messenger;

import toothpick.Factory;
import toothpick.Scope;

public final class DocumentDetailsViewModel__Factory implements Factory<DocumentDetailsViewModel> {
  @Override
  public DocumentDetailsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both ids share the type String, so the names document_id and pack_id alone pick the values;
    // swapping them would compile yet hand over the wrong id.
    String documentId = targetScope.getInstance(String.class, "document_id");
    String packId = targetScope.getInstance(String.class, "pack_id");
    Router router = targetScope.getInstance(Router.class);
    Messenger messenger = targetScope.getInstance(Messenger.class);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    UserInteractor userInteractor = targetScope.getInstance(UserInteractor.class);
    DataErrorHandler errorHandler = targetScope.getInstance(DataErrorHandler.class);
    DocumentInteractor documentInteractor = targetScope.getInstance(DocumentInteractor.class);
    UserSupportInteractor userSupportInteractor = targetScope.getInstance(UserSupportInteractor.class);
    DocumentOperationInteractor documentOperationInteractor = targetScope.getInstance(DocumentOperationInteractor.class);
    // All lookups complete before the constructor runs, so if any one fails no view model is
    // built.
    return new DocumentDetailsViewModel(
        documentId,
        packId,
        router,
        messenger,
        analytics,
        userInteractor,
        errorHandler,
        documentInteractor,
        userSupportInteractor,
        documentOperationInteractor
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
