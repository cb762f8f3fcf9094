package ru.brirolor.chat.extensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Синтаксический сахар для запуска [Completable] подписки в потоке ввода/вывода.
 */
fun Completable.subscribeOnIo(): Completable = subscribeOn(Schedulers.io())

/**
 * Синтаксический сахар для получения результатов [Completable] в главном потоке.
 */
fun Completable.observeOnUi(): Completable = observeOn(AndroidSchedulers.mainThread())

/**
 * Синтаксический сахар для запуска [Single] подписки в потоке ввода/вывода.
 */
fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

/**
 * Синтаксический сахар для получения результатов [Single] в главном потоке.
 */
fun <T> Single<T>.observeOnUi(): Single<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Синтаксический сахар для запуска [Flowable] подписки в потоке ввода/вывода.
 */
fun <T> Flowable<T>.subscribeOnIo(): Flowable<T> = subscribeOn(Schedulers.io())

/**
 * Синтаксический сахар для получения результатов [Flowable] в главном потоке.
 * С возможной отсрочкой вызова [Subscriber.onError]
 */
fun <T> Flowable<T>.observeOnUi(delayError: Boolean = true): Flowable<T> {
    // delayError defaults to true, unlike plain observeOn. Items already queued still reach the
    // main thread before onError. Pass false to cut the stream off at the error instead.
    return observeOn(AndroidSchedulers.mainThread(), delayError)
}

/**
 * Синтаксический сахар для запуска [Maybe] подписки в потоке ввода/вывода.
 */
fun <T> Maybe<T>.subscribeOnIo(): Maybe<T> = subscribeOn(Schedulers.io())

/**
 * Синтаксический сахар для получения результатов [Maybe] в главном потоке.
 */
fun <T> Maybe<T>.observeOnUi(): Maybe<T> = observeOn(AndroidSchedulers.mainThread())
