/*
 * Builds Analytics instances for the Toothpick injector. createInstance resolves an event tracker,
 * a crash tracker and an AuthManager from the scope and passes them to the constructor in that
 * order. Every annotation query answers false, so the class is marked as neither singleton,
 * releasable nor scoped.
 */
package ru.brirolor.mercury.analytics;

import ru.brirolor.auth.AuthManager;

import toothpick.Factory;
import toothpick.Scope;

public final class Analytics__Factory implements Factory<Analytics> {

    @Override
    public boolean hasSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasReleasableAnnotation() {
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

    @Override
    public Analytics createInstance(Scope scope) {
        Scope CURRENT_SCOPE = getTargetScope(scope);
        IEventTracker param1 = CURRENT_SCOPE.getInstance(IEventTracker.class);
        ICrashTracker param2 = CURRENT_SCOPE.getInstance(ICrashTracker.class);
        AuthManager param3 = CURRENT_SCOPE.getInstance(AuthManager.class);
        return new Analytics(param1,param2,param3);
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        // Dependencies are resolved in the caller's own scope, with no move to a parent or named
        // scope.
        return scope;
    }
}
