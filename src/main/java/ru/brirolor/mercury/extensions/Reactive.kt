/*
 * Shorthands for RxJava types: subscribeOnIo moves subscription and upstream work to the io
 * scheduler, and observeOnUi delivers emissions on the Android main thread. Each of the five
 * reactive types gets the same pair, so any chain can call both.
 */
package ru.brirolor.mercury.extensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun Completable.subscribeOnIo() = subscribeOn(Schedulers.io())

fun Completable.observeOnUi() = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.subscribeOnIo() = subscribeOn(Schedulers.io())

fun <T : Any> Observable<T>.observeOnUi() = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.subscribeOnIo() = subscribeOn(Schedulers.io())

fun <T : Any> Single<T>.observeOnUi() = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Flowable<T>.subscribeOnIo() = subscribeOn(Schedulers.io())

/**
 * Only the Flowable variant exposes delayError. It defaults to true, so an error reaches the main
 * thread after the items already queued instead of cutting them off.
 */
fun <T : Any> Flowable<T>.observeOnUi(delayError: Boolean = true) = observeOn(AndroidSchedulers.mainThread(), delayError)

fun <T : Any> Maybe<T>.subscribeOnIo() = subscribeOn(Schedulers.io())

fun <T : Any> Maybe<T>.observeOnUi() = observeOn(AndroidSchedulers.mainThread())
