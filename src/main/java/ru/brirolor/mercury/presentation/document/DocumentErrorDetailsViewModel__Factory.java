/*
 * Builds DocumentErrorDetailsViewModel for the Toothpick container by resolving eight dependencies
 * from the requesting scope and passing them to the constructor in parameter order. They are a
 * Router, a document id String, a Messenger, Analytics, a DataErrorHandler and three interactors.
 * All flags report no singleton, releasable or scope annotation.
 */
package ru.brirolor.mercury.presentation.document;

import com.github.terrakok.cicerone.Router;

import ru.brirolor.mercury.analytics.Analytics;
import ru.brirolor.mercury.interactor.DocumentOperationInteractor;
import ru.brirolor.mercury.interactor.LocationInteractor;
import ru.brirolor.mercury.interactor.UserSupportInteractor;
import ru.brirolor.mercury.presentation.common.DataErrorHandler;
import ru.brirolor.messenger.Messenger;

import toothpick.Factory;
import toothpick.Scope;

public final class DocumentErrorDetailsViewModel__Factory implements Factory<DocumentErrorDetailsViewModel> {
  @Override
  public DocumentErrorDetailsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Router router = targetScope.getInstance(Router.class);
    // Looked up by type alone with no name, so whichever unnamed String binding the scope holds
    // becomes the document id; this differs from the named lookup in
    // DocumentDetailsViewModel__Factory.
    String documentId = targetScope.getInstance(String.class);
    Messenger messenger = targetScope.getInstance(Messenger.class);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    DataErrorHandler dataErrorHandler = targetScope.getInstance(DataErrorHandler.class);
    LocationInteractor locationInteractor = targetScope.getInstance(LocationInteractor.class);
    UserSupportInteractor userSupportInteractor = targetScope.getInstance(UserSupportInteractor.class);
    DocumentOperationInteractor documentOperationInteractor = targetScope.getInstance(DocumentOperationInteractor.class);
    // The constructor arguments mirror the lookup order above, and no view model exists until
    // every lookup has succeeded.
    return new DocumentErrorDetailsViewModel(
        router,
        documentId,
        messenger,
        analytics,
        dataErrorHandler,
        locationInteractor,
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
