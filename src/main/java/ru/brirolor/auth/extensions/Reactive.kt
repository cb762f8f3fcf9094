/*
 * Short RxJava scheduling helpers: subscribeOnIo moves subscription work to the io scheduler, and
 * observeOnUi delivers results on the Android main thread.
 */
package ru.brirolor.auth.extensions

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * With several subscribeOn calls in a chain, the one nearest the source decides its thread.
 */
internal fun Completable.subscribeOnIo(): Completable = subscribeOn(Schedulers.io())

internal fun Completable.observeOnUi(): Completable = observeOn(AndroidSchedulers.mainThread())

/**
 * Observable gets only observeOnUi here, with no subscribeOnIo counterpart.
 */
internal fun <T> Observable<T>.observeOnUi(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

internal fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

internal fun <T> Single<T>.observeOnUi(): Single<T> = observeOn(AndroidSchedulers.mainThread())
