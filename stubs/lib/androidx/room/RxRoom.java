/*
 * Stand-in for androidx.room.RxRoom of room-rxjava2, which no registry here serves: only the member
 * that the project's Room DAOs call.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class RxRoom {

    private RxRoom() {
    }

    /** A Single that runs the query on each subscription; a query that gives no value fails. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
