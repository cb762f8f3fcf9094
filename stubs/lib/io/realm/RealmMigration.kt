/*
 * Stand-in for Realm's migration API (io.realm): the in-memory store of Realm.kt starts empty,
 * so no older file is ever migrated and these members only compile.
 */
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

class DynamicRealm internal constructor() {
    val schema = RealmSchema()
}

class RealmSchema internal constructor() {

    private val classes = HashMap<String, RealmObjectSchema>()

    fun get(className: String): RealmObjectSchema? = classes[className]

    fun create(className: String) = RealmObjectSchema().also { classes[className] = it }
}

enum class FieldAttribute { PRIMARY_KEY }

@Suppress("UNUSED_PARAMETER")
class RealmObjectSchema internal constructor() {

    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    fun addField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute) = this

    fun addRealmListField(fieldName: String, objectSchema: RealmObjectSchema) = this

    fun removeField(fieldName: String) = this

    fun setNullable(fieldName: String, nullable: Boolean) = this

    /** Runs over the stored objects of this class: there are none. */
    fun transform(function: Function) = this
}

@Suppress("UNUSED_PARAMETER")
class DynamicRealmObject internal constructor() {

    fun setString(fieldName: String, value: String) {}

    fun setInt(fieldName: String, value: Int) {}

    fun setDouble(fieldName: String, value: Double) {}

    fun setNull(fieldName: String) {}

    fun setList(fieldName: String, list: RealmList<DynamicRealmObject>) {}
}
