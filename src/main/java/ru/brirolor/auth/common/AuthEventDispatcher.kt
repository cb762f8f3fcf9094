/*
 * Relays auth events through a PublishSubject, so subscribers get only events dispatched after
 * they subscribe, while hide() keeps them from emitting.
 */
package ru.brirolor.auth.common

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class AuthEventDispatcher {

    private val subject: PublishSubject<AuthEvent> = PublishSubject.create<AuthEvent>()

    fun dispatchEvent(event: AuthEvent) {
        subject.onNext(event)
    }

    fun observeEvents(): Observable<AuthEvent> = subject.hide()
}
