/*
 * A Toothpick factory that pulls the Application and the AuthManager from the given scope and
 * hands both to a new ChatManagerProvider. It declares the type unscoped and not a singleton.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ChatManagerProvider__Factory implements Factory<ChatManagerProvider> {
  @Override
  public ChatManagerProvider createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // Lookups use the scope from getTargetScope, which is the one passed in, so bindings in that
    // scope or its parents are used.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    ru.brirolor.auth.AuthManager param2 = targetScope.getInstance(ru.brirolor.auth.AuthManager.class);
    ChatManagerProvider chatManagerProvider = new ChatManagerProvider(param1, param2);
    return chatManagerProvider;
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
