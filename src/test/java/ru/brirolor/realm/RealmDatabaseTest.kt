/*
 * Runs RealmDatabase against the in-memory io.realm store with two models, a Shelf holding a
 * RealmList of Books. One test covers writes, filtered and sorted finds, link-path queries and
 * deletes, and shows that results are detached copies. The other checks that a live query emits
 * its results at subscription and after each write, until it is disposed.
 */
package ru.brirolor.realm

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import io.realm.RealmModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

open class Book : RealmModel {
    /**
     * The store keys rows by this field, since Book has no requestId, so two Books with the same
     * id are one row.
     */
    var id: String = ""
    var title: String = ""
}

open class Shelf : RealmModel {
    var id: String = ""
    var order: Int = 0
    var isArchive: Boolean = false
    var books: RealmList<Book> = RealmList()
}

@RunWith(RobolectricTestRunner::class)
class RealmDatabaseTest {

    private fun shelf(id: String, order: Int, vararg books: Book) =
        Shelf().apply { this.id = id; this.order = order; this.books.addAll(books) }

    private fun book(id: String, title: String) = Book().apply { this.id = id; this.title = title }

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        // Each test builds a new RealmConfiguration, and every configuration owns its own store,
        // so each test starts empty.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().schemaVersion(5).build())
    }

    @Test
    fun writeFindFindFirstAndDelete() {
        val database = RealmDatabase()
        database.writeAll(listOf(shelf("s2", 2, book("b1", "Old")), shelf("s1", 1, book("b2", "Other"))))
        // a write of the same id replaces the row, and shelves that link to it see the new one
        database.write(book("b1", "New"))

        val found = database.find(Shelf::class) { equalTo("isArchive", false).sort("order") }
        assertEquals(listOf("s1", "s2"), found.map { it.id })
        found[0].order = 9
        // "books.id" follows the link list: a Shelf matches when any of its books has that id.
        val first = database.findFirst(Shelf::class) { equalTo("books.id", "b1") }
        assertEquals("s2" to "New", first?.id to first?.books?.single()?.title)

        database.delete(Shelf::class) { `in`("id", arrayOf("s1")) }
        assertNull(database.findFirst(Shelf::class) { equalTo("id", "s1") })
        // the change to the detached copy was not saved, and the linked books stay
        assertEquals(listOf(2), database.find(Shelf::class) {}.map { it.order })
        assertEquals(2, database.find(Book::class) {}.size)
    }

    @Test
    fun liveQueryEmitsAgainAfterEveryWrite() {
        val database = object : RealmDatabase() {
            fun observe() = runDefault { it.where(Shelf::class.java).sort("order").findAllAsync().asFlowable() }
        }
        val seen = mutableListOf<List<String>>()
        val subscription = database.observe().subscribe { results -> seen += results.map { it.id } }
        database.write(shelf("s1", 1))
        database.write(shelf("s0", 0))
        subscription.dispose()
        database.write(shelf("s3", 3))
        // The first, empty list is the emission at subscription; s3 is missing because its write
        // came after dispose().
        assertEquals(listOf(emptyList(), listOf("s1"), listOf("s0", "s1")), seen)
    }
}
