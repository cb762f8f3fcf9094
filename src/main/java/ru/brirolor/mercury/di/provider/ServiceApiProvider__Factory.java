/*
 * A Toothpick factory that resolves a Gson instance and a named OkHttpClient from the given scope
 * and builds a ServiceApiProvider from them. The type is marked unscoped.
 */
package ru.brirolor.mercury.di.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ServiceApiProvider__Factory implements Factory<ServiceApiProvider> {
  @Override
  public ServiceApiProvider createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    com.google.gson.Gson param1 = targetScope.getInstance(com.google.gson.Gson.class);
    // The second argument is a qualifier name, so this picks the OkHttpClient bound under that
    // name rather than an unnamed OkHttpClient binding.
    okhttp3.OkHttpClient param2 = targetScope.getInstance(okhttp3.OkHttpClient.class, "ru.brirolor.mercury.di.qualifier.ServiceHttpClient");
    ServiceApiProvider serviceApiProvider = new ServiceApiProvider(param1, param2);
    return serviceApiProvider;
  }

  // All flags return false, so there is no scope, singleton or releasable marking.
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
