package ru.brirolor.mercury.repository

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import kotlin.reflect.KClass
import ru.brirolor.mercury.entity.DocumentPack
import ru.brirolor.realm.RealmDatabase

class Database : RealmDatabase() {

    /**
     * The Realm instance is taken on the calling thread, and async queries need a thread with a
     * looper. It is closed when the subscription ends.
     */
    fun observeDocumentPack(query: (RealmQuery<DocumentPack>.() -> Unit)): Flowable<RealmResults<DocumentPack>> {
        val realm = Realm.getDefaultInstance()
        // Bring this instance up to the latest committed version before querying, so commits from
        // other threads are visible.
        realm.refresh()
        val realmQuery = realm.where(DocumentPack::class.java)
        realmQuery.apply(query)
        return realmQuery.findAllAsync().asFlowable().doFinally(realm::close)
    }

    /**
     * Delete and insert share one transaction, so observers never see the table without its rows.
     * With an empty collection, the matched rows are only deleted.
     */
    fun <T : RealmModel> replace(newCollection: Collection<T>, tableToDelete: KClass<T>, queryToDelete: RealmQuery<T>.() -> Unit) {
        runTransaction { realm ->
            val query = realm.where(tableToDelete.java)
            queryToDelete.invoke(query)
            query.findAll().deleteAllFromRealm()
            if (newCollection.isNotEmpty()) {
                // Rows whose primary key matches one in the new collection are updated in place.
                realm.copyToRealmOrUpdate(newCollection)
            }
        }
    }
}
