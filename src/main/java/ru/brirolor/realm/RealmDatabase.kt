/*
 * Runs Realm queries, upserts and deletes, each on a default instance that runDefault opens and
 * closes around the block. Reads return detached copies, so results outlive the closed instance.
 * Writes go through runTransaction, which joins a transaction already open on that instance or
 * starts one.
 */
package ru.brirolor.realm

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery
import kotlin.reflect.KClass

@Suppress("unused", "UNCHECKED_CAST")
open class RealmDatabase {

    fun <T: RealmModel> find(kClass: KClass<T>, query: RealmQuery<T>.() -> Unit): List<T> {
        return runDefault { realm ->
            val realmQuery = realm.where(kClass.java)
            realmQuery.query()
            // Detached copies stay usable after runDefault closes the instance; no match gives an
            // empty list.
            realm.copyFromRealm(realmQuery.findAll())
        }
    }

    fun <T: RealmModel> findFirst(kClass: KClass<T>, query: RealmQuery<T>.() -> Unit): T? {
        return runDefault { realm ->
            val realmQuery = realm.where(kClass.java)
            realmQuery.query()
            val findFirst = realmQuery.findFirst()
            // A missing or invalid object yields null instead of reaching copyFromRealm.
            if (findFirst != null && RealmObject.isValid(findFirst)) {
                realm.copyFromRealm(findFirst)
            } else null
        }
    }

    /**
     * copyToRealmOrUpdate inserts the item or replaces the stored object with the same primary
     * key.
     */
    fun <T: RealmModel> write(item: T) {
        runTransaction { realm ->
            realm.copyToRealmOrUpdate(item)
        }
    }

    fun <T: RealmModel> writeAll(collection: Collection<T>) {
        // An empty collection returns before any instance is opened.
        if (collection.isEmpty()) return
        runTransaction { realm -> realm.copyToRealmOrUpdate(collection) }
    }

    fun <T: RealmModel> delete(kClass: KClass<T>, query: RealmQuery<T>.() -> Unit) {
        runTransaction { realm ->
            val realmQuery = realm.where(kClass.java)
            realmQuery.query()
            // A query lambda that adds no conditions deletes every object of the class.
            realmQuery.findAll().deleteAllFromRealm()
        }
    }

    protected fun <R> runDefault(block: (Realm) -> R): R {
        val realm  = Realm.getDefaultInstance()
        // use closes the instance after the block, even when it throws. Outside a transaction,
        // refresh brings the instance up to the latest committed state before the block reads.
        return realm.use {
            if (!it.isInTransaction) it.refresh()
            block(it)
        }
    }

    protected fun runTransaction(block: (Realm) -> Unit) {
        runDefault { realm ->
            // Reuse an already open transaction instead of starting a nested one
            if (realm.isInTransaction) {
                block(realm)
            } else {
                realm.executeTransaction { block(it) }
            }
        }
    }
}
