/*
 * Stand-in for the Realm database library (io.realm), which needs native code and a bytecode
 * transformer and so can't run here: an in-memory store with the members the app calls.
 * Each configuration holds its own store. Objects are stored as rows by key (the field
 * "requestId" where a class has one, else "id"); links to other models are kept by key, so a
 * write of a linked object shows through every object that links to it. Queries and
 * copyFromRealm hand out detached deep copies, a transaction works on a copy of the tables and
 * commits it at once (one writer at a time, readers never wait), and asFlowable emits the
 * current results and again after every committed write.
 */
package io.realm

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.Date
import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock

interface RealmModel

open class RealmList<E> : ArrayList<E>()

/** A stored object: its class and key. */
internal data class Ref(val type: Class<*>, val key: String)

/** Field name to value; a link is a [Ref], a RealmList a List. Rows are never changed. */
internal typealias Row = Map<String, Any?>

internal class RealmStore {
    val writeLock = ReentrantLock()
    @Volatile var committed: Map<Class<*>, Map<String, Row>> = emptyMap()
    val listeners = CopyOnWriteArrayList<() -> Unit>()
    val nextKey = AtomicLong()
}

class RealmConfiguration private constructor() {

    internal val store = RealmStore()

    /** The store starts empty, so there is no older schema to migrate. */
    class Builder {
        fun schemaVersion(@Suppress("UNUSED_PARAMETER") version: Long) = this
        fun migration(@Suppress("UNUSED_PARAMETER") migration: RealmMigration) = this
        fun build() = RealmConfiguration()
    }
}

abstract class RealmObject {
    companion object {
        /** Unmanaged objects are valid; a managed one while its row exists. */
        @JvmStatic
        fun isValid(obj: RealmModel): Boolean {
            val (realm, ref) = Realm.managed[obj] ?: return true
            return realm.tables()[ref.type]?.containsKey(ref.key) == true
        }
    }
}

class Realm private constructor(internal val store: RealmStore) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var working: HashMap<Class<*>, LinkedHashMap<String, Row>>? = null

    val isInTransaction: Boolean get() = working != null

    internal fun tables(): Map<Class<*>, Map<String, Row>> = working ?: store.committed

    /** Reads always see the latest commit; as in Realm, not allowed inside a transaction. */
    fun refresh() {
        check(!isInTransaction) { "Cannot refresh a Realm instance inside a transaction." }
    }

    override fun close() {}

    fun <E : RealmModel> where(clazz: Class<E>) = RealmQuery(this, clazz)

    fun executeTransaction(transaction: Transaction) {
        check(!isInTransaction) { "The Realm is already in a write transaction." }
        store.writeLock.lock()
        try {
            val tables = store.committed.mapValuesTo(HashMap()) { LinkedHashMap(it.value) }
            working = tables
            transaction.execute(this)
            store.committed = tables
        } finally {
            working = null
            store.writeLock.unlock()
        }
        store.listeners.forEach { it() }
    }

    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E {
        upsert(obj, IdentityHashMap())
        return obj
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> {
        val done = IdentityHashMap<Any, Ref>()
        return objects.onEach { upsert(it, done) }.toList()
    }

    fun <E : RealmModel> copyFromRealm(obj: E): E {
        val (realm, ref) = requireNotNull(managed[obj]) { "Only managed objects can be copied from Realm." }
        @Suppress("UNCHECKED_CAST")
        return requireNotNull(realm.load(ref, HashMap())) { "The object was deleted." } as E
    }

    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { copyFromRealm(it) }

    private fun write(): HashMap<Class<*>, LinkedHashMap<String, Row>> =
        checkNotNull(working) { "Changing Realm data can only be done from inside a transaction." }

    private fun upsert(obj: Any, done: IdentityHashMap<Any, Ref>): Ref {
        done[obj]?.let { return it }
        val fields = fieldsOf(obj.javaClass)
        val keyField = fields.firstOrNull { it.name == "requestId" } ?: fields.firstOrNull { it.name == "id" }
        val ref = Ref(obj.javaClass, keyField?.get(obj)?.toString() ?: "#${store.nextKey.incrementAndGet()}")
        done[obj] = ref
        val row = fields.associate { it.name to toRow(it.get(obj), done) }
        write().getOrPut(ref.type) { LinkedHashMap() }[ref.key] = row
        return ref
    }

    private fun toRow(value: Any?, done: IdentityHashMap<Any, Ref>): Any? = when (value) {
        is RealmModel -> upsert(value, done)
        is RealmList<*> -> value.map { toRow(it, done) }
        is Date -> Date(value.time)
        else -> value
    }

    /** A fresh copy of the stored object, or null once deleted; [made] keeps shared links shared. */
    internal fun load(ref: Ref, made: MutableMap<Ref, Any>): Any? {
        made[ref]?.let { return it }
        val row = tables()[ref.type]?.get(ref.key) ?: return null
        val obj = ref.type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        made[ref] = obj
        for (field in fieldsOf(ref.type)) {
            val value = fromRow(row[field.name], made)
            // a link to a deleted object keeps the field's default
            if (value != null || row[field.name] !is Ref) field.set(obj, value)
        }
        return obj
    }

    private fun fromRow(value: Any?, made: MutableMap<Ref, Any>): Any? = when (value) {
        is Ref -> load(value, made)
        is List<*> -> value.mapNotNullTo(RealmList()) { fromRow(it, made) }
        is Date -> Date(value.time)
        else -> value
    }

    internal fun <E : RealmModel> results(query: RealmQuery<E>): RealmResults<E> {
        val made = HashMap<Ref, Any>()
        val refs = query.matches(tables())
        @Suppress("UNCHECKED_CAST")
        val items = refs.map { ref -> (load(ref, made) as E).also { managed[it] = this to ref } }
        return RealmResults(this, query, refs, items)
    }

    internal fun delete(refs: List<Ref>) {
        val tables = write()
        refs.forEach { tables[it.type]?.remove(it.key) }
    }

    companion object {

        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null

        /** The objects that queries handed out, with their Realm and row. */
        internal val managed: MutableMap<Any, Pair<Realm, Ref>> = Collections.synchronizedMap(WeakHashMap())

        private val fields = ConcurrentHashMap<Class<*>, List<Field>>()

        internal fun fieldsOf(type: Class<*>): List<Field> = fields.getOrPut(type) {
            generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
                .onEach { it.isAccessible = true }
                .toList()
        }

        /** Nothing to load: the store needs no native library. */
        @JvmStatic
        fun init(@Suppress("UNUSED_PARAMETER") context: Context) {}

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm =
            Realm(checkNotNull(defaultConfiguration) { "Call Realm.setDefaultConfiguration() first." }.store)
    }
}

class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val type: Class<E>) {

    private val conditions = mutableListOf<(Map<Class<*>, Map<String, Row>>, Row) -> Boolean>()
    private var sortField: String? = null

    fun equalTo(fieldName: String, value: String?) = where(fieldName) { it == value }

    fun equalTo(fieldName: String, value: Boolean?) = where(fieldName) { it == value }

    fun `in`(fieldName: String, values: Array<String>) = where(fieldName) { it in values }

    fun sort(fieldName: String): RealmQuery<E> {
        sortField = fieldName
        return this
    }

    fun findAll(): RealmResults<E> = realm.results(this)

    fun findAllAsync(): RealmResults<E> = findAll()

    fun findFirst(): E? = findAll().firstOrNull()

    private fun where(path: String, test: (Any?) -> Boolean): RealmQuery<E> {
        conditions += { tables, row -> values(tables, row, path).any(test) }
        return this
    }

    internal fun matches(tables: Map<Class<*>, Map<String, Row>>): List<Ref> {
        val rows = tables[type].orEmpty().filter { (_, row) -> conditions.all { it(tables, row) } }
        val sorted = sortField?.let { path ->
            rows.entries.sortedWith(compareBy<Map.Entry<String, Row>> { values(tables, it.value, path).firstOrNull() as Comparable<*>? })
        } ?: rows.entries
        return sorted.map { Ref(type, it.key) }
    }

    /** The values at a path such as "documents.id": a list field gives one value per element. */
    private fun values(tables: Map<Class<*>, Map<String, Row>>, row: Row, path: String): List<Any?> =
        path.split('.').fold(listOf<Any?>(row)) { current, name ->
            current.flatMap { value ->
                @Suppress("UNCHECKED_CAST")
                val linked = (if (value is Ref) tables[value.type]?.get(value.key) else value) as Row? ?: return@flatMap emptyList()
                require(name in linked) { "Invalid field name: '$name' in '$path'" }
                linked[name].let { if (it is List<*>) it else listOf(it) }
            }
        }
}

class RealmResults<E : RealmModel> internal constructor(
    private val realm: Realm,
    private val query: RealmQuery<E>,
    private val refs: List<Ref>,
    private val items: List<E>
) : AbstractList<E>() {

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    fun deleteAllFromRealm(): Boolean {
        realm.delete(refs)
        return refs.isNotEmpty()
    }

    /** Emits the query's current results now and after every committed write; never completes. */
    fun asFlowable(): Flowable<RealmResults<E>> = Flowable.create({ source ->
        val emitter = source.serialize()
        val listener = { emitter.onNext(query.findAll()) }
        realm.store.listeners += listener
        emitter.setCancellable { realm.store.listeners -= listener }
        listener()
    }, BackpressureStrategy.LATEST)
}
